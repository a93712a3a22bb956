/*
 * Renders IndexEntity.DataBeanX.HotBean items into cards through BaseAdapter's holder-creation and
 * bind hooks, and opens ProductDetailActivity when a card is tapped. The list is kept in the field
 * inherited from BaseAdapter, and each element is cast to HotBean when it is bound.
 */
package com.y.shopmallproject.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjf.yaoxuangou.R;
import com.y.baselibrary.utils.GlideImageFacade;
import com.y.shopmallproject.shop.adapter.base.BaseAdapter;
import com.y.shopmallproject.shop.data.entity.IndexEntity;
import com.y.shopmallproject.shop.ui.ProductDetailActivity;

import java.util.List;

public class CommodityAdapter extends BaseAdapter {

    private Context context;

    public CommodityAdapter(Context context, List<IndexEntity.DataBeanX.HotBean> commodityBeans){
        this.context = context;
        // Stores the caller's list in BaseAdapter's list field; the bind step casts its elements
        // back to HotBean.
        this.list=commodityBeans;
    }

    @Override
    protected RecyclerView.ViewHolder setItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hot_commodity, parent, false);
        return new CommodityViewHolder(itemView);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips binding when the list is null or empty, which leaves the row as it was inflated.
        if (list != null && list.size() > 0) {
            CommodityViewHolder commodityHolder = (CommodityViewHolder) holder;
            final IndexEntity.DataBeanX.HotBean bean = (IndexEntity.DataBeanX.HotBean) list.get(position);
            GlideImageFacade.loadCommonImage(commodityHolder.hotCommodityImg, bean.getImg());
            commodityHolder.commodityName.setText(bean.getTitle());
            // The sales count gets a fixed suffix; for example, a count of 12 shows "12人付款".
            commodityHolder.commoditySaleNum.setText(String.valueOf(bean.getCount()) + "人付款");
            // The price is shown as given, without the ￥ prefix that the old price gets.
            commodityHolder.price.setText(bean.getPrice());
            commodityHolder.oldPrice.setText("￥"+bean.getSc_price());
            commodityHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes getID() under the "id" extra, the same key the cart adapter uses for
                    // its pid.
                    context.startActivity(new Intent(context,ProductDetailActivity.class)
                            .putExtra("id",bean.getID()));
                }
            });
        }
    }

    static class CommodityViewHolder extends RecyclerView.ViewHolder {

        private ImageView hotCommodityImg;
        private TextView commodityName,
                commoditySaleNum,price,oldPrice;

        public CommodityViewHolder(View itemView) {
            super(itemView);
            hotCommodityImg = itemView.findViewById(R.id.img_hot_commodity);
            commodityName = itemView.findViewById(R.id.tv_commodity_name);
            commoditySaleNum = itemView.findViewById(R.id.tv_commodity_sale_num);
            price = itemView.findViewById(R.id.tv_price);
            oldPrice = itemView.findViewById(R.id.tv_sc_price);
            // Strike-through is set once per holder, since every row shows the old price the same
            // way.
            oldPrice.getPaint().setStrikeThruText(true);
        }
    }
}
