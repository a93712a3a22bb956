package com.y.shopmallproject.shop.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.adapter.GoodsAdapter;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.OrderBean;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

/**
 * Detail of the order in extra "orderId": receiver, goods and amounts.
 */
public class OrderDetailActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        TextView name = findViewById(R.id.name);
        TextView address = findViewById(R.id.textView10);
        TextView amounts = findViewById(R.id.count_price_descri);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        String token = getLoginToken(true);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        ShopApi.getOrderDetail(token, getIntent().getStringExtra("orderId"), new JsonResponseResolverCallback<OrderBean>(OrderBean.class) {
            @Override
            protected void onDataSuccess(OrderBean respond, String result, String msg) {
                OrderBean.DataBeanX order = respond.getData();
                name.setText("收货人：" + order.getAddress().getName() + "  " + order.getAddress().getTel());
                address.setText("收货地址:" + order.getAddress().getAddress());
                list.setAdapter(new GoodsAdapter(R.layout.item_order_good, order.getData()));
                amounts.setText("订单编号：" + order.getOrder_id() + "\n下单时间：" + order.getTime()
                        + "\n商品金额：￥" + order.getAll_price() + "\n运费：￥" + order.getDis_price()
                        + "\n实付款：￥" + order.getPay_price());
            }

            @Override
            protected void onDataError(int errorId, String msg) {
                showToastInfo(msg);
            }

            @Override
            protected void onRequestFailure(int stateCode, String msg) {
                showToastInfo(msg);
            }
        });
    }
}
