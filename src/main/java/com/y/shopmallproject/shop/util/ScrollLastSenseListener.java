package com.y.shopmallproject.shop.util;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that calls onScrollLast once each time a downward scroll reaches the end of the
 * list.
 */
public abstract class ScrollLastSenseListener extends RecyclerView.OnScrollListener {

    public abstract void onScrollLast();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onScrollLast();
        }
    }
}
