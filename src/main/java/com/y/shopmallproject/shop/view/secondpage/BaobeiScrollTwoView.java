package com.y.shopmallproject.shop.view.secondpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Second page of the product detail (inside BaobeiScrollTopView): the description images, scrolled
 * on their own.
 */
public class BaobeiScrollTwoView extends ScrollView {

    public BaobeiScrollTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
