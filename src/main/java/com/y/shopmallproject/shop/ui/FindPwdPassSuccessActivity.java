/*
 * Final step of password recovery, reached by the "/find/success" route path rather than by class,
 * with a button that returns to login.
 */
package com.y.shopmallproject.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;

@Route(path = "/find/success")
public class FindPwdPassSuccessActivity extends BaseActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd_pass_success);
    }

    public void toLogin(View view) {
        // FLAG_ACTIVITY_CLEAR_TOP: if a LoginActivity is already in the task, the screens above
        // it, including the recovery steps, are removed and that login screen is reached instead
        // of a new copy.
        Intent intent = new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
