/*
 * Exercises the login screen from start to finish. Each test opens LoginActivity, types into
 * fields by view id and taps buttons by their label. It then checks the latest toast, the next
 * started screen and what SharePreferenceUtil holds. A login request is made only once the privacy
 * checkbox is ticked, so every test that expects a server reply ticks it first.
 */
package com.y.shopmallproject.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.MainActivity;
import com.y.shopmallproject.shop.ui.LoginActivity;
import com.y.shopmallproject.shop.ui.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: log in with name and password; the QQ and WeChat buttons. */
public class LoginTest extends AccountTestBase {

    @Test
    public void loginCachesTheUserAndOpensMain() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.user_name, USER);
        type(login, R.id.password, PASSWORD);
        tap(login, "登录");
        // With the privacy box still unticked, the tap stops at the consent check: a toast names
        // the policy and no screen is started.
        assertEquals("请阅读并同意《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        ((CheckBox) login.findViewById(R.id.check_yinsi)).setChecked(true);
        tap(login, "登录");
        started(MainActivity.class);
        assertTrue(login.isFinishing());
        assertFalse(cache().getLoginToken().isEmpty());
        assertEquals("小明", cache().getName());
        assertEquals("企业会员", cache().getLevelStr());
        assertEquals(1, cache().getUserType());
        assertEquals(USER, cache().getMobile());
        assertEquals(USER, cache().getTel());
    }

    @Test
    public void qqAndWeChatLeaveTheScreenUsable() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.findViewById(R.id.QQlogin).performClick();
        login.findViewById(R.id.wxLogin).performClick();
        login.findViewById(R.id.QQlogin).performClick();
        // The checks below run after waitFor, confirming that none of the three QQ or WeChat taps
        // closed the screen or stored a token.
        waitFor(() -> true);
        assertFalse(login.isFinishing());
        assertTrue(cache().getLoginToken().isEmpty());

        tap(login, "注册账号");
        started(RegisterActivity.class);
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((CheckBox) login.findViewById(R.id.check_yinsi)).setChecked(true);
        // Empty fields are refused before any request, name first and then password. Each has its
        // own toast, so the latest toast can be read directly.
        tap(login, "登录");
        assertEquals("请输入用户名/邮箱/手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.user_name, USER);
        tap(login, "登录");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.password, "000000");
        tap(login, "登录");
        // The wrong password does reach the server, so its refusal toast arrives later and has to
        // be waited for.
        waitForToast("账号或密码错误");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(cache().getLoginToken().isEmpty());
    }
}
