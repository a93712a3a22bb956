/*
 * Second step of password recovery: shows the phone number passed from the code check and takes a
 * new password. The password is sent with the token from that step, and on success the
 * "/find/success" route is opened through ARouter.
 */
package com.y.shopmallproject.shop.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.Token;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

import org.xutils.view.annotation.ViewInject;

/**
 * 找回密码
 */
public class FindPwdNextActivity extends BaseActionBarActivity {
    @ViewInject(R.id.newPwd)
    EditText newPwd;
    @ViewInject(R.id.mobile)
    TextView mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        String mMobile = getIntent().getStringExtra("mobile");
        mobile.setText(mMobile);
    }

    public EditText getNewPwd() {
        return newPwd;
    }

    /**
     * Only emptiness is checked, and the input is trimmed, so leading or trailing spaces never
     * reach the password. The token is read from the intent at submit time; if the extra is
     * absent, getStringExtra returns null and that is what is sent.
     */
    public void onSubmit(View v) {
       String mNewPwd = getNewPwd().getText().toString().trim();
        if (TextUtils.isEmpty(mNewPwd)) {
            showToastInfo("请输入新的密码");
            return;
        }
        ShopApi.findPwdModifyPwd(this.getIntent().getStringExtra("token"), mNewPwd,
                new JsonResponseResolverCallback<Token>(Token.class) {
            @Override
            protected void onRequestFailure(int error_code, String msg) {
                showToastInfo(msg);
            }

            @Override
            protected void onDataSuccess(Token respond, String msg_code, String msg) {
                showToastInfo("找回成功");
                // This screen is not finished here; it stays on the stack below the success
                // screen.
                ARouter.getInstance().build("/find/success").navigation();
            }

            @Override
            protected void onDataError(int error_code, String msg) {
                showToastInfo(msg);
            }
        });
    }
}
