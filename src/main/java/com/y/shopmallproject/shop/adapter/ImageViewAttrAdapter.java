/*
 * Lets data-binding layouts set an ImageView's bind:url attribute, which loads that URL through
 * GlideImageFacade.loadCommonImage whenever the bound value is applied.
 */
package com.y.shopmallproject.shop.adapter;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.y.baselibrary.utils.GlideImageFacade;

public class ImageViewAttrAdapter {
    @BindingAdapter({"bind:url"})
    public static void loadImage(ImageView imageView, String url) {
        GlideImageFacade.loadCommonImage(imageView, url);
    }
}
