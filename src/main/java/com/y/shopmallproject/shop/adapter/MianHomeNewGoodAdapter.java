/*
 * Binds product cards for a home-page list of new goods on top of ListBaseAdapter, reading the
 * entries from the inherited mDataList and looking views up through SuperViewHolder. Each card
 * shows the image, title, buyer count, current price and a struck-through market price. Tapping a
 * card opens ProductDetailActivity with the product's ID under the extra "id". getLayoutId names
 * the card layout, vlayout_recommand_new.
 */
package com.y.shopmallproject.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjf.yaoxuangou.R;
import com.y.baselibrary.utils.GlideImageFacade;
import com.y.shopmallproject.shop.adapter.base.ListBaseAdapter;
import com.y.shopmallproject.shop.adapter.base.SuperViewHolder;
import com.y.shopmallproject.shop.data.entity.GoodList;
import com.y.shopmallproject.shop.ui.ProductDetailActivity;

public class MianHomeNewGoodAdapter extends ListBaseAdapter<GoodList.DataBean> {
    private Context context;

    public MianHomeNewGoodAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The entry is captured once so the click listener below opens the product bound at this
        // position.
        final GoodList.DataBean dataBean = mDataList.get(position);
        ImageView image = (ImageView) holder.getView(R.id.img);
        TextView name = (TextView) holder.getView(R.id.name);
        TextView already_buy = (TextView) holder.getView(R.id.already_buy);
        TextView new_money = (TextView) holder.getView(R.id.new_money);
        TextView old_money = (TextView) holder.getView(R.id.old_money);
        LinearLayout share = (LinearLayout) holder.getView(R.id.share);
        GlideImageFacade.loadCommonImage(image, dataBean.getImg());
        name.setText(dataBean.getTitle());
        // For example, a count of 12 shows "12人付款".
        already_buy.setText(dataBean.getCount() + "人付款");
        new_money.setText(dataBean.getPrice());
        old_money.setText(dataBean.getSc_price());
        // setFlags replaces all of the paint's flags with the strike-through flag rather than
        // adding it to the existing ones.
        old_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The listener is replaced on each bind, so a recycled card opens its current product.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ProductDetailActivity.class).putExtra("id", dataBean.getID()));
            }
        });
    }


    @Override
    public void onViewRecycled(SuperViewHolder holder) {
        // Only delegates to the base class.
        super.onViewRecycled(holder);
    }

    //item布局
    @Override
    public int getLayoutId() {
        return R.layout.vlayout_recommand_new;
    }
}
