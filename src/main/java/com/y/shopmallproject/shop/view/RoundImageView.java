/*
 * Rounds the image view's corners by clipping the view to a rounded-rectangle outline, leaving the
 * drawable itself unchanged.
 */
package com.y.shopmallproject.shop.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view with rounded corners (the recommended goods' pictures).
 */
public class RoundImageView extends AppCompatImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 6 dp converted to pixels; at density 3 the radius is 18 px.
        final float radius = 6 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline reads the view's current width and height each time it is requested,
                // so the rounding matches the laid-out size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipping, the outline would only shape the shadow; clipping to it is what rounds
        // the picture.
        setClipToOutline(true);
    }
}
