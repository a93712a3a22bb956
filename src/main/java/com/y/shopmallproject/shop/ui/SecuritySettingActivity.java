/*
 * Shows the phone number passed in the mobile extra and forwards that same number to the screens
 * for changing the phone number and the password.
 */
package com.y.shopmallproject.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;

import org.xutils.view.annotation.ViewInject;

public class SecuritySettingActivity extends BaseActionBarActivity {

    @ViewInject(R.id.phone)
    TextView phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_setting);
        String mobile = getIntent().getStringExtra("mobile");
        this.mobile = mobile;
        phone.setText(mobile);

    }
    /**
     * Set in onCreate from the intent. It is null if the extra is missing, and it is forwarded as
     * it is by both handlers below.
     */
    private String mobile;
    public void modifyPhone(View view) {

        startActivity(new Intent(this, ModifyPhoneActivity.class).putExtra("mobile", mobile));
    }

    public void modifyPwd(View view) {

        startActivity(new Intent(this, ModifyPwdActivity.class).putExtra("mobile", mobile));
    }

    public void modifyQQBindingType(View view) {
    }

    public void modifyWXBindingType(View view) {
    }

}
