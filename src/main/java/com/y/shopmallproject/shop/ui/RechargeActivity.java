/*
 * Lets the user redeem a card. The activation button requires a card number and a password that
 * are not blank after trimming, then load sends both with the login token to ShopApi.recharge. A
 * reply with status 1 shows success and closes the screen. Any other reply, and any request error,
 * only shows a toast and keeps the form open.
 */
package com.y.shopmallproject.shop.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.model.RechargeBean;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

public class RechargeActivity extends BaseActionBarActivity{

    private TextView tvActivation;
    private EditText etCardNum;
    private EditText etCardPsd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recharge);

        etCardNum = (EditText) findViewById(R.id.et_card_num);
        etCardPsd = (EditText) findViewById(R.id.et_card_psd);
        tvActivation = (TextView) findViewById(R.id.tv_activation);

        tvActivation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are checked after trimming, and load() sends the trimmed text.
                if (TextUtils.isEmpty(etCardNum.getText().toString().trim())) {
                    showToastInfoLong("请输入卡号");
                    return;
                }
                if (TextUtils.isEmpty(etCardPsd.getText().toString().trim())) {
                    showToastInfoLong("请输入密码");
                    return;
                }
                load();
            }
        });
    }

    /**
     * Runs only after both field checks pass. Each failure callback shows the server or network
     * message and leaves the entered text in place for another try.
     */
    public void load() {
        String loginToken = getLoginToken(true);

    ShopApi.recharge(loginToken,etCardNum.getText().toString().trim(),etCardPsd.getText().toString().trim(),new JsonResponseResolverCallback<RechargeBean>(RechargeBean.class) {
        @Override
        protected void onRequestFailure(int status, String msg) {
            showToastInfo(msg);
        }

        @Override
        protected void onDataSuccess(RechargeBean respond, String result, String msg) {
            Log.e("666",respond.toString());
            // Status 1 shows a success toast and closes the screen. Any other status shows the
            // error and keeps the form open.
            if (respond.getStatus() == 1) {
                showToastInfo("激活成功");
                finish();
            } else {
                showToastInfo(respond.getError());
            }
        }

        @Override
        protected void onDataError(int errorCode, String msg) {
            showToastInfo(msg);
        }
    });
    }

}
