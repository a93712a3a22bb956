package com.y.shopmallproject.shop.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The photo grid inside a comment row: spanCount columns, never scrolling itself (the list around
 * it scrolls).
 */
public class CustomLinearLayoutManager extends GridLayoutManager {

    public CustomLinearLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
