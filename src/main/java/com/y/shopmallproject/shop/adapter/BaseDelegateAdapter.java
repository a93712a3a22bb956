/*
 * Supplies one fixed-size section to a vlayout DelegateAdapter. The section's layout helper places
 * the rows, every row is inflated from the same layout and reports the same view type, and binding
 * does nothing. Rows therefore show only what the layout itself holds, unless a subclass overrides
 * onBindViewHolder.
 */
package com.y.shopmallproject.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * One vlayout section: a layout helper, a row layout, a fixed item count and a view type.
 */
public class BaseDelegateAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private int mLayoutId;
    private int mCount;
    private int mViewType;

    /**
     * count and viewType are returned unchanged on every query, whatever the position; a count of
     * 0 leaves the section empty.
     */
    public BaseDelegateAdapter(Context context, LayoutHelper layoutHelper, int layoutId, int count, int viewType) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mLayoutId = layoutId;
        mCount = count;
        mViewType = viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the layout's own LayoutParams are kept.
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    @Override
    public int getItemViewType(int position) {
        return mViewType;
    }
}
