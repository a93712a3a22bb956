/*
 * Adapts LineBreakLayout to String items: the base class's hooks cast each item to String, and
 * both selection and removal of an item reach the one OnSelect listener set through setOnSelect.
 */
package com.y.shopmallproject.shop.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * LineBreakLayout over plain strings (the search history): a tapped label is reported at once.
 */
public class LineBreakLayoutString extends LineBreakLayout {
    private OnSelect onSelect;

    public interface OnSelect {
        void onSelect(String s);
    }

    public LineBreakLayoutString(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelect(OnSelect onSelect) {
        this.onSelect = onSelect;
    }

    /** The texts of the labels shown. */
    public List<String> getLables() {
        List<String> lables = new ArrayList<>();
        // Each child's tag is cast to String, so a child tagged with another type throws
        // ClassCastException and a null tag adds a null entry.
        for (int i = 0; i < getChildCount(); i++) lables.add((String) getChildAt(i).getTag());
        return lables;
    }

    @Override
    protected String textOf(Object item) {
        return (String) item;
    }

    @Override
    protected void onSelected(Object item) {
        // With no listener set, the selection is dropped.
        if (onSelect != null) onSelect.onSelect((String) item);
    }

    @Override
    protected void onRemoved(Object item) {
        // A removed item reaches the listener exactly as a tap would, so the listener cannot tell
        // the two apart.
        onSelected(item);
    }
}
