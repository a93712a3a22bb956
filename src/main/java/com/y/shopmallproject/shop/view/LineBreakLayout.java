package com.y.shopmallproject.shop.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.data.entity.GoodDetail.DataBean.SkuBean.SubBean;

import java.util.List;

/**
 * Flow layout of selectable labels that wraps to a new line when a row is full. Each label is a
 * TextView whose tag is its item; at most one label is selected, tapping it again unselects it.
 * Here the items are the SKU values of one attribute (label text getV()); LineBreakLayoutString
 * is the same layout over plain strings.
 */
public class LineBreakLayout extends ViewGroup {
    private final int space;
    private OnSelect onSelect;

    public interface OnSelect {
        void onSelect(SubBean select);

        void onRemove(SubBean select);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = dp(8);
    }

    /** Shows one label per item; add=false replaces the current labels. */
    public void setLables(List<?> lables, boolean add) {
        if (!add) removeAllViews();
        int[][] states = {{-android.R.attr.state_enabled}, {android.R.attr.state_selected}, {}};
        int[] colors = {0xFFCCCCCC, getResources().getColor(R.color.orange), getResources().getColor(R.color.text_black)};
        for (Object item : lables) {
            TextView label = new TextView(getContext());
            label.setText(textOf(item));
            label.setTag(item);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            label.setTextColor(new ColorStateList(states, colors));
            label.setBackgroundResource(R.drawable.product_label_bg);
            label.setPadding(dp(12), dp(5), dp(12), dp(5));
            label.setOnClickListener(this::onLabelClick);
            addView(label);
        }
    }

    protected String textOf(Object item) {
        return ((SubBean) item).getV();
    }

    private void onLabelClick(View label) {
        boolean select = !label.isSelected();
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(false);
        label.setSelected(select);
        if (select) onSelected(label.getTag());
        else onRemoved(label.getTag());
    }

    protected void onSelected(Object item) {
        if (onSelect != null) onSelect.onSelect((SubBean) item);
    }

    protected void onRemoved(Object item) {
        if (onSelect != null) onSelect.onRemove((SubBean) item);
    }

    public void setOnSelect(OnSelect onSelect) {
        this.onSelect = onSelect;
    }

    /** The selected item, or null. */
    public SubBean getSelectedLables() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) return (SubBean) getChildAt(i).getTag();
        }
        return null;
    }

    /** Enables (true) or greys out (false) each label in order. */
    public void invalidateNew(List<Boolean> isEnable) {
        for (int i = 0; i < getChildCount() && i < isEnable.size(); i++) {
            getChildAt(i).setEnabled(isEnable.get(i));
        }
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) maxWidth = Integer.MAX_VALUE;
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + space;
                rowHeight = 0;
            }
            x += w + space;
            width = Math.max(width, x - space);
            rowHeight = Math.max(rowHeight, h);
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + space;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + space;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
