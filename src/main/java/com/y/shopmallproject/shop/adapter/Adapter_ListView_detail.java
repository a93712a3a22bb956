package com.y.shopmallproject.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Rows above the description images on the product detail's second page; the screen gives it no
 * data, so it has none.
 */
public class Adapter_ListView_detail extends BaseAdapter {

    public Adapter_ListView_detail(Context context) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
