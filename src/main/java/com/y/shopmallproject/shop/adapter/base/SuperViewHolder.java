package com.y.shopmallproject.shop.adapter.base;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * View holder for ListBaseAdapter rows: getView finds child views by id and keeps them.
 */
public class SuperViewHolder extends BaseViewHolder {

    public SuperViewHolder(View itemView) {
        super(itemView);
    }
}
