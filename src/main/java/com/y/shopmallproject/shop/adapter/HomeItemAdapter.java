/*
 * Shows the sub-categories of one category as grid cells, each with a name and an image loaded
 * through GlideImageFacade. Tapping a cell opens SearchListActivity with that sub-category's id as
 * the categoryId extra. HomeAdapter creates one instance per category row and gives it that row's
 * sub list.
 */
package com.y.shopmallproject.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjf.yaoxuangou.R;
import com.y.baselibrary.utils.GlideImageFacade;
import com.y.shopmallproject.shop.data.entity.CategoryBean;
import com.y.shopmallproject.shop.ui.SearchListActivity;

import java.util.List;

public class HomeItemAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryBean.CateInfoBean.SubBeanX.SubBean> subcategories;

    public HomeItemAdapter(Context context, List<CategoryBean.CateInfoBean.SubBeanX.SubBean> subcategories) {
        this.context = context;
        this.subcategories = subcategories;
    }

    @Override
    public int getCount() {
        // A null list, a section without sub-categories, shows no cells.
        return subcategories != null ? subcategories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return subcategories.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getCount keeps position within the list size, so this lookup only runs when the list is
        // non-null.
        final CategoryBean.CateInfoBean.SubBeanX.SubBean subcategory = subcategories.get(position);
        ViewHold hold;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_category, null);
            hold = new ViewHold();
            hold.tv_name = (TextView) convertView.findViewById(R.id.item_home_name);
            hold.iv_icon = (ImageView) convertView.findViewById(R.id.item_album);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        hold.tv_name.setText(subcategory.getName());
        GlideImageFacade.loadCommonImage(hold.iv_icon, subcategory.getImg());

        // Set on every bind rather than only when the view is inflated, so a recycled cell opens
        // the sub-category it shows now and not the one it was first created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SearchListActivity.class).putExtra("categoryId", subcategory.getID()));
            }
        });

        return convertView;
    }

    //view控件不用每次都 findViewById,  使用内部类封装
    private static class ViewHold {
        private TextView tv_name;
        private ImageView iv_icon;
    }
}
