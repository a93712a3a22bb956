/*
 * Binds order line items to rows built from the layout id passed to the constructor. Each row
 * shows the image, the name, the SKU text, the price prefixed with ￥ and the quantity written as x
 * plus the count. The add and reduce views are only registered as child-click targets through
 * BaseQuickAdapter, so what they do is decided by the item-child click listener set by the owner.
 */
package com.y.shopmallproject.shop.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjf.yaoxuangou.R;
import com.y.baselibrary.utils.GlideImageFacade;
import com.y.shopmallproject.shop.data.entity.OrderBean;

import java.util.List;

public class GoodsAdapter extends BaseQuickAdapter<OrderBean.DataBeanX.DataBean, BaseViewHolder> {

    public GoodsAdapter(int layoutResId, List<OrderBean.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderBean.DataBeanX.DataBean item) {
        ImageView iv_pic = helper.getView(R.id.iv_adapter_list_pic);
        TextView mGoodsName = helper.getView(R.id.tv_name);
        Button mBtnAdd = helper.getView(R.id.tv_add);
        TextView mBtnRedu = helper.getView(R.id.tv_reduce);
        TextView mGoodsKind = helper.getView(R.id.tv_type_color);
        TextView mGoodsPrice = helper.getView(R.id.tv_price);
        TextView mGoodsNumber = helper.getView(R.id.tv_num);

        GlideImageFacade.loadCommonImage(iv_pic, item.getImg());
        mGoodsName.setText(item.getName());
        mGoodsKind.setText(item.getSku_str());
        mGoodsPrice.setText("￥" + item.getPrice());
        mGoodsNumber.setText("x" + item.getCount());

        // Registering these ids sends taps on them to the listener set through
        // setOnItemChildClickListener, along with the row position. That lets the owner change the
        // count for the right item.
        helper.addOnClickListener(R.id.tv_add)
                .addOnClickListener(R.id.tv_reduce);
    }
}
