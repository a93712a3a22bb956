package com.y.shopmallproject.shop.view.secondpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * First page of the product detail (inside BaobeiScrollTopView): scrolls on its own and reports its
 * scroll distance, which the screen uses to fade in its title bar.
 */
public class BaobeiScrollOneView extends ScrollView {
    private OnScrollToListener onScrollToListener;

    public interface OnScrollToListener {
        void Scroll(float topDistance);
    }

    public BaobeiScrollOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollToListener(OnScrollToListener onScrollToListener) {
        this.onScrollToListener = onScrollToListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollToListener != null) onScrollToListener.Scroll(t);
    }
}
