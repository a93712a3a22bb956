/*
 * Backs an AdapterView with nine fixed labels. Positions are the array indexes, and item ids equal
 * positions. Cells are recycled through convertView, and every cell is a single TextView.
 */
package com.y.shopmallproject.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hjf.yaoxuangou.R;

/**
 * The user centre's nine cells, in the order UserFragment's click handler expects: the four order
 * states, then favourites, group buying, addresses, comments and recharge.
 */
public class UserCenterGridAdapter extends BaseAdapter {

    private static final String[] ITEMS = {"待付款", "待发货", "待收货", "待评价", "我的收藏", "企业团购", "收货地址", "我的评价", "充值"};

    private final Context context;

    public UserCenterGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return ITEMS.length;
    }

    @Override
    public Object getItem(int position) {
        return ITEMS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of item_user_center_grid must be a TextView, or this cast throws. A recycled
        // convertView is reused as it is, and only its text is set again.
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_user_center_grid, parent, false));
        cell.setText(ITEMS[position]);
        return cell;
    }
}
