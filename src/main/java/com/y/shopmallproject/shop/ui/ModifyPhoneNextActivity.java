/*
 * Second step of changing the phone number: the user enters the new number, requests a code for
 * it, and submits that code together with the number. On success the new number is stored in
 * preferences and SecuritySettingActivity is brought back with CLEAR_TOP. A main-thread Handler
 * drives a one-second countdown on the send button. onDestroy clears the Handler, so no tick
 * touches the button after the screen is gone.
 */
package com.y.shopmallproject.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.Token;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

import org.xutils.view.annotation.ViewInject;

/**
 * 修改手机号（第二步）
 */
public class ModifyPhoneNextActivity extends BaseActionBarActivity {
    @ViewInject(R.id.get_code)
    Button mBtGetCode;
    @ViewInject(R.id.verify_code)
    EditText mEditCode;
    @ViewInject(R.id.mobile)
    EditText mobile;
    /**
     * The first countdown starts from 120. When it reaches 0 it is reset to 60, so later
     * countdowns on this screen last 60 ticks.
     */
    int countdownVar=120;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_next);
    }

    public EditText getmEditCode() {
        return mEditCode;
    }
    /**提交验证码*/
    public void onSubmit(View view){
        String code=getmEditCode().getText().toString().trim();
        if(TextUtils.isEmpty(code)){
            showToastInfo( "请输入验证码");
            return;
        }
        // The number is sent as typed, even when empty; only the code is checked locally.
        final String newMobile = mobile.getText().toString().trim();
        // Binds the new number with the code sent to it.
        ShopApi.submitNewPhone(getLoginToken(true), newMobile, code,new JsonResponseResolverCallback<Token>
                (Token.class) {
            @Override
            protected void onRequestFailure(int status, String msg) {
                showToastInfo(msg);
            }

            @Override
            protected void onDataSuccess(Token respond, String result, String msg) {
                // Back to the security settings, which now show the new number.
                SharePreferenceUtil.getInstance(mContext).setMobile(newMobile);
                // CLEAR_TOP brings back an existing SecuritySettingActivity and finishes the
                // screens above it, including this one and the first step.
                startActivity(new Intent(mContext, SecuritySettingActivity.class).putExtra("mobile", newMobile)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }

            @Override
            protected void onDataError(int errorCode, String msg) {
                showToastInfo(msg);
            }
        });
    }

    private final Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Each run posts the next one a second later, so the chain keeps itself going. Trace from 120:
     * the first tick, one second after the call, shows "(119)" and disables the button. After 120
     * ticks the text shows "(0)", and the next tick resets the counter to 60 and re-enables the
     * button. The button stays enabled for that first second.
     */
    private void startToCountDown(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(countdownVar>0){
                    countdownVar--;
                    mBtGetCode.setText("重新发送("+countdownVar+")");
                    mBtGetCode.setEnabled(false);
                    startToCountDown();
                }else{
                    countdownVar=60;
                    mBtGetCode.setText("重新发送");
                    mBtGetCode.setEnabled(true);
                }
            }
        }, 1000);
    }

    public void getCode(View view){
        // Sends a code to the new number. The countdown starts only after the server accepts the
        // send. On failure the button stays enabled.
        ShopApi.getNewPhoneVerifyCode(getLoginToken(true), mobile.getText().toString().trim(), new JsonResponseResolverCallback<Token>(Token.class) {
            @Override
            protected void onRequestFailure(int status, String msg) {
                showToastInfo(msg);
            }

            @Override
            protected void onDataSuccess(Token respond, String result, String msg) {
                // A second send does not start a second chain on the same counter.
                handler.removeCallbacksAndMessages(null);
                startToCountDown();
            }

            @Override
            protected void onDataError(int errorCode, String msg) {
                showToastInfo(msg);
            }
        });
    }
}
