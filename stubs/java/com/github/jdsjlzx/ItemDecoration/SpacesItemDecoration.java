// Stand-in for LRecyclerView (com.github.jdsjlzx), which no registry here serves: only the members the app calls.
// Gaps of the given sizes between items, painted in the given colour.
package com.github.jdsjlzx.ItemDecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int leftRight;
    private final int topBottom;
    private final int itemsInOneLine;
    private final Paint paint = new Paint();

    SpacesItemDecoration(int leftRight, int topBottom, int itemsInOneLine, int color) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
        this.itemsInOneLine = Math.max(1, itemsInOneLine);
        paint.setColor(color);
    }

    public static SpacesItemDecoration newInstance(int leftRight, int topBottom, int itemsInOneLine, int color) {
        return new SpacesItemDecoration(leftRight, topBottom, itemsInOneLine, color);
    }

    private int columns(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : itemsInOneLine;
    }

    private int rightGap(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        int columns = columns(parent);
        boolean lastColumn = position == RecyclerView.NO_POSITION || position % columns == columns - 1;
        return lastColumn ? 0 : leftRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, rightGap(view, parent), topBottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int right = child.getRight();
            int bottom = child.getBottom();
            int gap = rightGap(child, parent);
            c.drawRect(child.getLeft(), bottom, right + gap, bottom + topBottom, paint);
            c.drawRect(right, child.getTop(), right + gap, bottom, paint);
        }
    }
}
