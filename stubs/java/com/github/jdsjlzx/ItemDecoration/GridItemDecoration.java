// Stand-in for LRecyclerView (com.github.jdsjlzx), which no registry here serves: only the members the app calls.
// Grid gaps (sizes and colour from resources), drawn like SpacesItemDecoration with the grid's span count.
package com.github.jdsjlzx.ItemDecoration;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class GridItemDecoration extends SpacesItemDecoration {

    GridItemDecoration(int horizontal, int vertical, int color) {
        super(horizontal, vertical, 1, color);
    }

    public static class Builder {
        private final Context context;
        private int horizontal;
        private int vertical;
        private int color;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHorizontal(int dimenRes) {
            horizontal = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setVertical(int dimenRes) {
            vertical = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setColorResource(int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(horizontal, vertical, color);
        }
    }
}
