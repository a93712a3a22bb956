/*
 * First step of changing the phone number: the current number comes from the "mobile" extra,
 * getCode asks the server to send a verification code, and onSubmit confirms that code with the
 * login token. Only after the server accepts the code does the second step,
 * ModifyPhoneNextActivity, open.
 */
package com.y.shopmallproject.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.Token;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;
import com.y.shopmallproject.shop.util.JsonParse.NormalCallBack;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

import org.xutils.view.annotation.ViewInject;

/**
 * 修改手机号
 */
public class ModifyPhoneActivity extends BaseActionBarActivity {
    @ViewInject(R.id.verify_code)
    EditText mEditCode;
    @ViewInject(R.id.phone)
    TextView phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        // Without the extra, the field keeps whatever text the layout gives it.
        if(getIntent().hasExtra("mobile")){
            phone.setText(getIntent().getStringExtra("mobile"));
        }
    }

    public EditText getmEditCode() {
        return mEditCode;
    }
    /**提交验证码*/
    public void onSubmit(View view){
        String code=getmEditCode().getText().toString().trim();
        // A blank or whitespace-only code is rejected here and never sent.
        if(TextUtils.isEmpty(code)){
            showToastInfo( "请输入验证码");
            return;
        }

        // On success this screen stays open and step two opens on top of it.
        ShopApi.confirmPhoneVerifyCode(getLoginToken(true), code,new JsonResponseResolverCallback<Token>
                (Token.class) {
            @Override
            protected void onRequestFailure(int status, String msg) {
                showToastInfo(msg);
            }

            @Override
            protected void onDataSuccess(Token respond, String result, String msg) {
                Intent intent = new Intent(mContext, ModifyPhoneNextActivity.class);
                startActivity(intent);
            }

            @Override
            protected void onDataError(int errorCode, String msg) {
                showToastInfo(msg);
            }
        });
    }

    public void getCode(View view){
        // No countdown here: the button stays enabled, and each tap sends another request.
        ShopApi.getPhoneVerifyCode(getLoginToken(true), new NormalCallBack(this));
    }
}
