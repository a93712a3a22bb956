/*
 * A ProgressBar whose constructors pass straight to ProgressBar, including the attribute forms
 * used when inflating from XML, with show and hide that only switch visibility.
 */
package com.y.baselibrary.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Plain indeterminate loading indicator; show() makes it VISIBLE, hide() makes it GONE.
 */
public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden indicator takes no layout space.
     */
    public void hide() {
        setVisibility(View.GONE);
    }
}
