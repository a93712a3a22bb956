/*
 * Registers a user in two steps on one screen. Step one sends the phone number and a verification
 * code (requested earlier through getCode) and keeps the token from the reply in the token field.
 * Only then is the second panel shown. Step two sends that token with the chosen password, stores
 * the returned profile in SharePreferenceUtil and moves on to LoginActivity. onSubmit picks the
 * step by checking which panel is visible, so panel visibility is the state that drives the flow,
 * and the make_sure button serves both steps.
 */
package com.y.shopmallproject.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.Token;
import com.y.shopmallproject.shop.data.entity.UserInfo;
import com.y.shopmallproject.shop.ui.base.BaseActivity;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

import org.xutils.view.annotation.ViewInject;

public class RegisterActivity extends BaseActivity {


    @ViewInject(R.id.phone)
    EditText phoneEdit;
    @ViewInject(R.id.code)
    EditText codeEdit;
    @ViewInject(R.id.password)
    EditText pwd;
    @ViewInject(R.id.make_sure)
    Button makeSure;
    @ViewInject(R.id.web_click)
    TextView web_click;

    @ViewInject(R.id.register_one_step)
    LinearLayout registerOneStep;
    @ViewInject(R.id.register_two_step)
    LinearLayout registerTwoStep;
    @ViewInject(R.id.close)
    TextView close;
    /**
     * Empty until step one succeeds. register() sends whatever it holds, so step two relies on the
     * panel switch happening only in the step-one success callback.
     */
    public String token = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Start on step one; onSubmit reads this visibility to decide which request to send.
        registerOneStep.setVisibility(View.VISIBLE);
        registerTwoStep.setVisibility(View.GONE);
        makeSure.setText("确定");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        web_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, WebActivity.class).putExtra("url","http://app.shop-host.example/home/login/m_xyi.html").putExtra("title","用户协议"));
            }
        });
    }


    public EditText getPhoneEdit() {
        return phoneEdit;
    }

    public EditText getCodeEdit() {
        return codeEdit;
    }

    public EditText getPwd() {
        return pwd;
    }
    /**
     * Asks the server to send a code to the entered phone number. Every outcome, success included,
     * is reported only as a toast of the server message, and the View argument is not read.
     */
    public void getCode(View view) {
        String mobile = getPhoneEdit().getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showToastInfo("请输入手机号");
            return;
        }
        ShopApi.getVerifyCode(mobile, new JsonResponseResolverCallback<Token>(Token.class) {
            @Override
            protected void onRequestFailure(int statusCode, String msg) {
                showToastInfo(msg);
            }

            @Override
            protected void onDataSuccess(Token respond, String result, String msg) {
                showToastInfo(msg);
            }

            @Override
            protected void onDataError(int respondCode, String msg) {
                showToastInfo(msg);
            }
        });
    }
    public void onSubmit(View view) {
        // isShown is true only while the step-one panel is visible, and it stays visible until the
        // register request below succeeds.
        if (registerOneStep.isShown()) {
            String tel = getPhoneEdit().getText().toString().trim();
            if (TextUtils.isEmpty(tel)) {
                showToastInfo("请输入手机号");
                return;
            }
            String code = getCodeEdit().getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                showToastInfo("请输入验证码");
                return;
            }
            ShopApi.register(tel, code, new JsonResponseResolverCallback<Token>(Token.class) {
                @Override
                protected void onRequestFailure(int statusCode, String msg) {
                    showToastInfo(msg);
                }

                @Override
                protected void onDataSuccess(Token respond, String result, String msg) {

                    // The token is stored before the panels swap, so the next tap on the button,
                    // now in step two, has a token to send.
                    token = respond.getToken();
                    registerOneStep.setVisibility(View.GONE);
                    registerTwoStep.setVisibility(View.VISIBLE);
                    makeSure.setText("完成注册");
                }

                @Override
                protected void onDataError(int respondCode, String msg) {
                    showToastInfo(msg);
                }
            });
        } else {
            register();
        }

    }
    public void register() {
        // This local String hides the EditText field of the same name, which is why the field is
        // reached through getPwd().
        String pwd = getPwd().getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            showToastInfo("请输入密码");
            return;
        }
        ShopApi.registerTwo(token, pwd, new JsonResponseResolverCallback<UserInfo>(UserInfo.class) {
            @Override
            protected void onRequestFailure(int statusCode, String msg) {
                showToastInfo(msg);
            }

            @Override
            protected void onDataSuccess(UserInfo respond, String result, String msg) {
                showToastInfo("注册成功");
                UserInfo.UserinfoBean userinfo = respond.getUserinfo();

                // Preferences are filled and the screen left only when the reply carries a user
                // object. With a null one the success toast still shows but the user stays on this
                // screen.
                if (userinfo != null) {
                    SharePreferenceUtil.getInstance(mContext)
                            .setName(userinfo.nickname)
                            .setAvatar(userinfo.avatar)
                            .setMoney(userinfo.money)
                            .setScore(userinfo.score)
                            .setLevelStr(userinfo.level_str)
                            .setUserType(userinfo.type).setFreeze(userinfo.freeze);
                    startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                    finish();
                }
            }

            @Override
            protected void onDataError(int respondCode, String msg) {
                showToastInfo(msg);
            }
        });
    }
}
