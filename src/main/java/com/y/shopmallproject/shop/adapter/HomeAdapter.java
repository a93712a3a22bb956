/*
 * Supplies a list widget with top-level categories. Each row shows the category name above a
 * nested grid of its sub-categories. Rows reuse their looked-up views through a ViewHold stored as
 * the view tag, while the grid gets a new HomeItemAdapter on every getView call.
 */
package com.y.shopmallproject.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.data.entity.CategoryBean;
import com.y.shopmallproject.shop.view.GridViewForScrollView;

import java.util.List;

public class HomeAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryBean.CateInfoBean.SubBeanX> categories;

    public HomeAdapter(Context context, List<CategoryBean.CateInfoBean.SubBeanX> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories != null ? categories.size() : 10;
    }

    @Override
    public Object getItem(int position) {
        return categories.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The sub list may be null. HomeItemAdapter then reports zero cells, so the row shows only
        // the category name.
        final CategoryBean.CateInfoBean.SubBeanX data = categories.get(position);
        List<CategoryBean.CateInfoBean.SubBeanX.SubBean> subcategories = data.getSub();
        ViewHold hold;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home, null);
            hold = new ViewHold();
            hold.gridView = (GridViewForScrollView) convertView.findViewById(R.id.gridView);
            hold.blank = (TextView) convertView.findViewById(R.id.blank);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        // A new adapter on each bind is needed because a recycled row's grid still holds the
        // adapter, and so the sub-categories, of the category it showed before.
        HomeItemAdapter adapter = new HomeItemAdapter(context, subcategories);
        hold.blank.setText(data.getName());
        hold.gridView.setAdapter(adapter);

        return convertView;
    }

    //view控件不用每次都 findViewById,  使用内部类封装
    private static class ViewHold {
        private TextView blank;
        private GridViewForScrollView gridView;
    }
}
