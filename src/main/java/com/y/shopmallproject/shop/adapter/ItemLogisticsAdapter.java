/*
 * Feeds a ListView-style widget with the tracking steps of a shipment, one row per step showing a
 * dot, the step text and its time. setContentList replaces the whole backing list with a copy of
 * the given entries and refreshes the view. The first row is styled as the current step, with an
 * orange dot and black text; every other row gets a blue dot and gray text.
 */
package com.y.shopmallproject.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.data.entity.LogisticsContentBean;

import java.util.ArrayList;
import java.util.List;

public class ItemLogisticsAdapter extends BaseAdapter {


    /**
     * The adapter's own list, starting empty, so getCount is 0 before any content arrives.
     */
    private List<LogisticsContentBean.DataBean.InfoBean> mContentList = new ArrayList<>();
    private Context context;

    public ItemLogisticsAdapter(Context context) {
        this.context = context;
    }

    public void setContentList(final List<LogisticsContentBean.DataBean.InfoBean> contentList) {
        // Copies the entries, so later changes to the caller's list do not reach the adapter until
        // the next call. A null argument throws at addAll.
        mContentList.clear();
        mContentList.addAll(contentList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mContentList.size();
    }

    @Override
    public LogisticsContentBean.DataBean.InfoBean getItem(int position) {
        return mContentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new view gets its holder stored as a tag; a recycled view reuses the holder from that
        // tag instead of looking the views up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_logistics, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the dot and the text colour, since a recycled view may still carry the
        // other style from an earlier position.
        if (position == 0) {
            viewHolder.dot.setImageResource(R.mipmap.ic_orange_dot);
            viewHolder.content.setTextColor(context.getResources().getColor(R.color.text_black));
        } else {
            viewHolder.dot.setImageResource(R.mipmap.ic_blue_dot);
            viewHolder.content.setTextColor(context.getResources().getColor(R.color.text_gray));
        }
        viewHolder.content.setText(mContentList.get(position).getContent());
        viewHolder.time.setText(mContentList.get(position).getTime());

        return convertView;
    }

    public class ViewHolder {
        ImageView dot;
        TextView content;
        TextView time;

        public ViewHolder(View view) {
            dot = view.findViewById(R.id.dot);
            // The content id is taken from the base library's R class, while dot and time use the
            // app's R class.
            content = view.findViewById(com.y.baselibrary.R.id.content);
            time = view.findViewById(R.id.time);
        }
    }
}
