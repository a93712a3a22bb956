/*
 * Registers a new phone number through both steps of RegisterActivity, opened from the login
 * screen's link. The account is then proved by logging in through the API.
 */
package com.y.shopmallproject.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.ui.LoginActivity;
import com.y.shopmallproject.shop.ui.RegisterActivity;
import com.y.shopmallproject.shop.ui.WebActivity;

import org.junit.Test;

/** Job 3: register with phone, SMS code and password. */
public class RegisterTest extends AccountTestBase {

    @Test
    public void registerWithTheSmsCodeThenLogIn() throws Exception {
        String phone = "13700000001";
        tap(open(LoginActivity.class, new Intent()), "注册账号");
        RegisterActivity register = follow(RegisterActivity.class);
        // The agreement link opens WebActivity, with the user agreement passed as its title.
        register.findViewById(R.id.web_click).performClick();
        assertEquals("用户协议", started(WebActivity.class).getStringExtra("title"));

        type(register, R.id.phone, phone);
        tap(register, "获取验证码");
        waitForToast("验证码已发送");
        type(register, R.id.code, server.lastCode(phone));
        tap(register, "确定");
        // Checking the code needs a server reply, so the test waits for the second step's views.
        // The first step's views are hidden by then.
        waitFor(() -> register.findViewById(R.id.register_two_step).isShown());
        assertFalse(register.findViewById(R.id.register_one_step).isShown());
        type(register, R.id.password, "abc12345");
        tap(register, "完成注册");
        started(LoginActivity.class);
        assertTrue(register.isFinishing());
        // The cached name is the one given to the new account.
        assertEquals("用户0001", cache().getName());
        assertNull(loginRefusal(phone, "abc12345"));
    }
}
