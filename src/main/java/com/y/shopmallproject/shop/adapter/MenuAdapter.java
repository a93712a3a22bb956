/*
 * Supplies the rows of a side menu list in which one entry at a time is highlighted. selectItem
 * holds the highlighted index, starting at 0. getView paints that row with a white background,
 * orange text and an orange marker, and every other row with the background colour and black text.
 * setSelectItem only stores the index, so the caller must refresh the list to show the change.
 */
package com.y.shopmallproject.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hjf.yaoxuangou.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {


    private List<String> list;
    private int selectItem = 0;// 被选中得item索引
    private Context context;

    public MenuAdapter(Context context, List<String> list) {
        this.list = list;
        this.context = context;
    }

    public int getSelectItem() {
        return selectItem;
    }

    /**
     * Does not redraw; the list has to be refreshed for the new highlight to appear.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        private TextView tv_name;
        private View item_link;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A new view gets its holder stored as a tag; a recycled view reuses it.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_menu, null);
            mViewHolder.tv_name = convertView.findViewById(R.id.item_name);
            mViewHolder.item_link = convertView.findViewById(R.id.item_link);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set all three colours, since a recycled row may still carry the highlight
        // from another position.
        if (position == selectItem) {
            mViewHolder.tv_name.setBackgroundColor(Color.WHITE);
            mViewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.orange));
            mViewHolder.item_link.setBackgroundColor(context.getResources().getColor(R.color.orange));

        } else {
            mViewHolder.tv_name.setBackgroundColor(context.getResources().getColor(R.color.background));
            mViewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.black));
            mViewHolder.item_link.setBackgroundColor(context.getResources().getColor(R.color.background));

        }
        // Only the text before the first space is shown; for example, "Fruit Fresh" shows "Fruit",
        // and a label with no space is shown whole.
        mViewHolder.tv_name.setText(list.get(position).split(" ")[0]);

        return convertView;
    }
}
