package com.y.baselibrary.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.y.baselibrary.R;

import java.io.File;

/**
 * Glide 4 loads used across the app. Requests run on the application context (as
 * GlideImageLoader does), so a late network callback cannot crash on a destroyed activity; Glide
 * still cancels an earlier load into the same ImageView.
 */
public class GlideImageFacade {

    /** Plain load of a URL (or local path). */
    public static void loadCommonImage(ImageView imageView, String url) {
        request(imageView, url).into(imageView);
    }

    /** Plain load, used for banner / background images. */
    public static void loadImage(ImageView imageView, String url) {
        request(imageView, url).into(imageView);
    }

    /**
     * Circle-cropped avatar from a URL or a local file path. A local file is keyed by its
     * modification time, so a re-cropped avatar written to the same path is not served stale. An
     * empty path or a failed load shows the default avatar.
     */
    public static void loadAvatar(ImageView imageView, String pathOrUrl) {
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar);
        if (pathOrUrl != null && pathOrUrl.startsWith("/")) {
            options = options.signature(new ObjectKey(new File(pathOrUrl).lastModified()));
        }
        request(imageView, pathOrUrl).apply(options).into(imageView);
    }

    /** Thumbnail of any Glide model (URL String, Uri, ...) with placeholder and error drawables. */
    public static void loadOptionsThumbnail(ImageView imageView, Object model, int placeholder, int error) {
        Glide.with(imageView.getContext().getApplicationContext())
                .load(model)
                .apply(new RequestOptions().placeholder(placeholder).error(error))
                .into(imageView);
    }

    private static RequestBuilder<android.graphics.drawable.Drawable> request(ImageView imageView, String model) {
        return Glide.with(imageView.getContext().getApplicationContext()).load(model);
    }
}
