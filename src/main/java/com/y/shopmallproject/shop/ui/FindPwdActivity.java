/*
 * First step of password recovery: request an SMS code for a phone number, then check the number
 * and code with the server. On success the phone and the returned token go to FindPwdNextActivity.
 * getCode and onSubmit are click-style handlers taking a View. A Handler drives a once-per-second
 * countdown on the send button; it is cleared before a repeat countdown starts and when the screen
 * is destroyed.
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
 * 找回密码，手机验证码
 */
public class FindPwdActivity extends BaseActionBarActivity {
    @ViewInject(R.id.mobile)
    EditText mobile;
    @ViewInject(R.id.verify_code)
    EditText verifyCode;

    public EditText getMobile() {
        return mobile;
    }

    public EditText getVerifyCode() {
        return verifyCode;
    }

    /**
     * Seconds left shown on the send button; starts at 120 and is set to 60 when a countdown ends,
     * so later countdowns start from 60.
     */
    int countdownVar = 120;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd_one);
    }

    @ViewInject(R.id.get_code)
    Button mBtGetCode;

    /**
     * Only checks that the phone is not empty; the countdown starts only after the server confirms
     * the send, so a failed request leaves the button enabled.
     */
    public void getCode(View v) {
        final String mMobile = getMobile().getText().toString().trim();
        if (TextUtils.isEmpty(mMobile)) {
            showToastInfo("请输入手机号码");
            return;
        }
        ShopApi.getfindPwdVerifyCode(mMobile, new JsonResponseResolverCallback<Token>(Token.class) {
            @Override
            protected void onRequestFailure(int error_code, String msg) {
                showToastInfo(msg);
            }

            @Override
            protected void onDataSuccess(Token respond, String msg_code, String msg) {
                showToastInfo(msg);
                // A second send does not start a second chain on the same counter.
                handler.removeCallbacksAndMessages(null);
                startToCountDown();
            }

            @Override
            protected void onDataError(int error_code, String msg) {
                showToastInfo(msg);
            }
        });
    }

    public void onSubmit(View v) {
        final String mobile = getMobile().getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            this.showToastInfo("请输入手机号码");
            return;
        }
        final String verifyCode = getVerifyCode().getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            this.showToastInfo("请输入验证码");
            return;
        }
        // On success this screen is not finished, so going back from the next step returns here.
        ShopApi.verifyMobileVerifyCode(mobile, verifyCode, new JsonResponseResolverCallback<Token>(Token.class) {

            @Override
            protected void onRequestFailure(int error_code, String msg) {
                showToastInfo(msg);
            }

            @Override
            protected void onDataSuccess(Token respond, String msg_code, String msg) {
                // The token from this reply is what the next screen sends along with the new
                // password.
                startActivity(new Intent(mContext, FindPwdNextActivity.class)
                        .putExtra("mobile", mobile).putExtra("token", respond.getToken()));
            }

            @Override
            protected void onDataError(int error_code, String msg) {
                showToastInfo(msg);
            }
        });
    }

    /**
     * Created with the no-argument constructor when the activity is built, so its runnables run on
     * that thread's looper, the main thread, where the button may be updated.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Each tick runs 1000 ms after it is posted and reposts itself while countdownVar is above 0.
     * Starting from 2: the first tick shows "(1)" and disables the button, the second shows "(0)",
     * and the third resets the counter and re-enables the button. The button therefore stays
     * enabled for the first second and is re-enabled about countdownVar + 1 seconds after the
     * start.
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
}
