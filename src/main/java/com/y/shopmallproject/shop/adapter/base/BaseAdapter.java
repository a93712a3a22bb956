/*
 * Routes RecyclerView's create and bind callbacks to setItemViewHolder and onBindItemViewHolder,
 * so subclasses choose the holder types. The item count follows the untyped list field, which
 * subclasses assign.
 */
package com.y.shopmallproject.shop.adapter.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Plain RecyclerView adapter over a list; subclasses make and bind the holders.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List list;

    protected abstract RecyclerView.ViewHolder setItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return setItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so the RecyclerView shows nothing instead of
        // failing.
        return list == null ? 0 : list.size();
    }
}
