/*
 * Walks the two password flows. The lost-password path goes from the login link through the code
 * screen, the new-password screen and the success screen, then back to login. The change path
 * starts from the profile's account security screen. Each step taps by label, and follow() opens
 * the screen the tap started. The SMS code typed in is read from server.lastCode, and the result
 * is proved by logging in through the API.
 */
package com.y.shopmallproject.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.MainActivity;
import com.y.shopmallproject.shop.ui.FindPwdActivity;
import com.y.shopmallproject.shop.ui.FindPwdNextActivity;
import com.y.shopmallproject.shop.ui.FindPwdPassSuccessActivity;
import com.y.shopmallproject.shop.ui.LoginActivity;
import com.y.shopmallproject.shop.ui.ModifyPwdActivity;
import com.y.shopmallproject.shop.ui.MyUserInfoActivity;
import com.y.shopmallproject.shop.ui.SecuritySettingActivity;

import org.junit.Test;

import java.time.Duration;

/** Jobs 4 and 5: find a lost password; change the password. */
public class PasswordTest extends AccountTestBase {

    @Test
    public void findPasswordThenLogInWithTheNewOne() throws Exception {
        tap(open(LoginActivity.class, new Intent()), "忘记密码");
        FindPwdActivity find = follow(FindPwdActivity.class);
        type(find, R.id.mobile, USER);
        tap(find, "获取验证码");
        waitForToast("验证码已发送");
        // Advancing the main looper one second lets the resend countdown tick once. The button
        // stays disabled while counting and now reads 119.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Button getCode = find.findViewById(R.id.get_code);
        assertFalse(getCode.isEnabled());
        assertEquals("重新发送(119)", getCode.getText().toString());

        type(find, R.id.verify_code, server.lastCode(USER));
        tap(find, "下一步");
        FindPwdNextActivity next = follow(FindPwdNextActivity.class);
        // The second screen receives the phone number from the first and shows it.
        assertEquals(USER, text(next, R.id.mobile));
        type(next, R.id.newPwd, "654321");
        tap(next, "确定");
        FindPwdPassSuccessActivity success = follow(FindPwdPassSuccessActivity.class);
        tap(success, "去登录");
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.user_name, USER);
        type(login, R.id.password, "654321");
        ((CheckBox) login.findViewById(R.id.check_yinsi)).setChecked(true);
        tap(login, "登录");
        started(MainActivity.class);
        // The new password opened MainActivity, and the old one is now refused, so the reset
        // replaced it.
        assertEquals("账号或密码错误", loginRefusal(USER, PASSWORD));
    }

    @Test
    public void changePasswordFromTheProfile() throws Exception {
        login();
        tap(open(MyUserInfoActivity.class, new Intent()), "账户安全");
        SecuritySettingActivity security = follow(SecuritySettingActivity.class);
        assertEquals(USER, text(security, R.id.phone));
        tap(security, "修改密码");
        ModifyPwdActivity modify = follow(ModifyPwdActivity.class);
        assertEquals(USER, text(modify, R.id.mobile));
        tap(modify, "获取验证码");
        waitForToast("验证码已发送");
        type(modify, R.id.verify_code, server.lastCode(USER));
        type(modify, R.id.pwd, "246810");
        tap(modify, "确定");
        waitForToast("修改成功");
        // A successful change sends the user back to login. Afterwards the new password is
        // accepted and the old one refused.
        started(LoginActivity.class);
        assertNull(loginRefusal(USER, "246810"));
        assertEquals("账号或密码错误", loginRefusal(USER, PASSWORD));
    }
}
