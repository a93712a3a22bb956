/*
 * Changes the password with a verification code. getCode asks the server for a code for the
 * logged-in account and starts a one-second countdown on the button once the server accepts.
 * onSubmit checks the mobile, code and new password fields, then sends the token, new password and
 * code to changePwd. On success it opens LoginActivity with CLEAR_TOP. The mobile field is
 * pre-filled from the "mobile" extra and is used only for the empty check.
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
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.Token;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

import org.xutils.view.annotation.ViewInject;

/**
 * 修改密码
 */
public class ModifyPwdActivity extends BaseActionBarActivity {

    @ViewInject(R.id.get_code)
    Button mBtGetCode;
    @ViewInject(R.id.verify_code)
    EditText mVerifyCode;
    @ViewInject(R.id.pwd)
    EditText pwd;
    @ViewInject(R.id.mobile)
    EditText mobile;
    /**
     * Same countdown scheme as the phone step: the first run counts down from 120, and later runs
     * from 60 after the reset in startToCountDown.
     */
    int countdownVar = 120;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        if (getIntent().hasExtra("mobile")) {
            mobile.setText(getIntent().getStringExtra("mobile"));
        }
    }

    public EditText getMobile() {
        return mobile;
    }

    public EditText getmVerifyCode() {
        return mVerifyCode;
    }

    public EditText getPwd() {
        return pwd;
    }

    public void getCode(View view) {
        // The request carries only the login token, so the typed mobile does not choose where the
        // code goes.
        ShopApi.getPwdVerifyCode(getLoginToken(true), new JsonResponseResolverCallback<Token>(Token.class) {
            @Override
            protected void onRequestFailure(int status, String msg) {
                showToastInfo(msg);
            }

            @Override
            protected void onDataSuccess(Token respond, String result, String msg) {
                // Shows the server's message on success too, before the countdown starts.
                showToastInfo(msg);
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

    private final Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Each tick posts the next after 1000 ms on the main-thread handler. From 120, the button
     * shows "(119)" down to "(0)" while disabled, then re-enables on the following tick with the
     * counter reset to 60.
     */
    private void startToCountDown() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countdownVar > 0) {
                    countdownVar--;
                    mBtGetCode.setText("重新发送(" + countdownVar + ")");
                    mBtGetCode.setEnabled(false);
                    startToCountDown();
                } else {
                    countdownVar = 60;
                    mBtGetCode.setText("重新发送");
                    mBtGetCode.setEnabled(true);
                }
            }
        }, 1000);
    }

    /**
     * 提交新密码
     */
    public void onSubmit(View view) {
        String mob = getMobile().getText().toString().trim();
        // An empty mobile returns silently, unlike the two checks below, which show a toast.
        if (TextUtils.isEmpty(mob)) {
            return;
        }
        String code = getmVerifyCode().getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToastInfo("请输入验证码");
            return;
        }
        // Trimming strips leading and trailing spaces from the new password before it is sent.
        String npwd = getPwd().getText().toString().trim();
        if (TextUtils.isEmpty(npwd)) {
            showToastInfo("请输入新密码");
            return;
        }
        ShopApi.changePwd(getLoginToken(true), npwd, code, new JsonResponseResolverCallback<Token>
                (Token.class) {
            @Override
            protected void onRequestFailure(int status, String msg) {
                showToastInfo(msg);
            }

            @Override
            protected void onDataSuccess(Token respond, String result, String msg) {
                showToastInfo("修改成功");
                //跳转登录
                startActivity(new Intent(mContext, LoginActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }

            @Override
            protected void onDataError(int errorCode, String msg) {
                showToastInfo(msg);
            }
        });
    }
}
