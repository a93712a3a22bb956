/*
 * Shows one order's logistics. It sets up the title view and an empty list adapter, then asks
 * ShopApi for the trace using the login token and the order id. A success fills the title with
 * carrier and number and gives the entries to the adapter. Either kind of failure only shows the
 * message as a toast.
 */
package com.y.shopmallproject.shop.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.adapter.ItemLogisticsAdapter;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.LogisticsContentBean;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

/**
 * Logistics of the order in extra "orderId": carrier and tracking number, then the trace entries,
 * newest first.
 */
@Route(path = "/look/logistics")
public class LogisticsActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        TextView title = findViewById(R.id.title);
        // The adapter is attached before any request, so the list is valid and empty even when the
        // method returns early.
        ItemLogisticsAdapter adapter = new ItemLogisticsAdapter(this);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        String token = getLoginToken(true);
        // With no token the screen stays empty and no request is sent.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The order id comes from the "orderId" extra and is null if the extra is missing.
        ShopApi.getLogisticsInfo(token, getIntent().getStringExtra("orderId"), new JsonResponseResolverCallback<LogisticsContentBean>(LogisticsContentBean.class) {
            @Override
            protected void onDataSuccess(LogisticsContentBean respond, String result, String msg) {
                LogisticsContentBean.DataBean data = respond.getData();
                // For example, carrier A and number 123 give two lines: 物流公司：A, then 运单号：123.
                title.setText("物流公司：" + data.getCompany() + "\n运单号：" + data.getNumber());
                adapter.setContentList(data.getInfo());
            }

            @Override
            protected void onDataError(int errorId, String msg) {
                // The title keeps its layout text and the list stays empty after either error.
                showToastInfo(msg);
            }

            @Override
            protected void onRequestFailure(int stateCode, String msg) {
                showToastInfo(msg);
            }
        });
    }
}
