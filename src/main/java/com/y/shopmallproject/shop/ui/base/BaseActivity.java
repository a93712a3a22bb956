package com.y.shopmallproject.shop.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.ui.LoginActivity;
import com.y.shopmallproject.shop.util.MaterialProgressDialog;

import org.xutils.x;

/**
 * Base of the shop's screens: toasts, the blocking progress dialog, the login token and the
 * xUtils @ViewInject fields, which are filled as soon as the layout is set.
 */
public class BaseActivity extends com.y.shopmallproject.persistence.ui.BaseActivity {

    protected Activity mContext;
    private MaterialProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        x.view().inject(this);
    }

    public Activity getBaseActivity() {
        return this;
    }

    public void showToastInfo(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastInfoLong(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 获取登录信息表示; like BaseFragment's, an empty token opens LoginActivity and isPop also
     * finishes this screen.
     */
    public String getLoginToken(boolean isPop) {
        String token = SharePreferenceUtil.getInstance(this).getLoginToken();
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("in", true));
            if (isPop) {
                finish();
            }
        }
        return token;
    }

    public void startMaterialProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new MaterialProgressDialog(this);
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void startMaterialProgressDialog(String text) {
        startMaterialProgressDialog();
        if (progressDialog.isShowing()) {
            progressDialog.setProgressLabelText(text);
        }
    }

    public void stopMaterialProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.stop();
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoft(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        stopMaterialProgressDialog();
        super.onDestroy();
    }
}
