/*
 * Checks changing the phone number in two verified steps, and the refusal of a wrong SMS code on
 * two screens. Step one verifies the current number with its code. Step two sends a code to the
 * new number. Afterwards the new number must appear in the intent that reopens security settings,
 * in the cache, in the server's profile and as a login name.
 */
package com.y.shopmallproject.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.ui.ModifyPhoneActivity;
import com.y.shopmallproject.shop.ui.ModifyPhoneNextActivity;
import com.y.shopmallproject.shop.ui.RegisterActivity;
import com.y.shopmallproject.shop.ui.SecuritySettingActivity;

import org.junit.Test;

/** Job 6: change the phone number; wrong SMS codes. */
public class PhoneTest extends AccountTestBase {

    @Test
    public void changePhoneThenTheServerKnowsTheNewNumber() throws Exception {
        login();
        SecuritySettingActivity security = open(SecuritySettingActivity.class, new Intent().putExtra("mobile", USER));
        tap(security, "修改手机号");
        ModifyPhoneActivity step1 = follow(ModifyPhoneActivity.class);
        assertEquals(USER, text(step1, R.id.phone));
        tap(step1, "获取验证码");
        waitForToast("验证码已发送");
        type(step1, R.id.verify_code, server.lastCode(USER));
        tap(step1, "下一步");

        String phone = "13711112222";
        ModifyPhoneNextActivity step2 = follow(ModifyPhoneNextActivity.class);
        type(step2, R.id.mobile, phone);
        tap(step2, "获取验证码");
        // The code for the new number exists only after this tap, so the test waits until the
        // server holds one before reading it.
        waitFor(() -> server.lastCode(phone) != null);
        type(step2, R.id.verify_code, server.lastCode(phone));
        tap(step2, "确定");
        assertEquals(phone, started(SecuritySettingActivity.class).getStringExtra("mobile"));
        assertEquals(phone, cache().getMobile());
        assertEquals(phone, serverUser().mobile);
        assertNull(loginRefusal(phone, PASSWORD));
    }

    @Test
    public void aWrongCodeShowsTheServerMessageAndStays() throws Exception {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        type(register, R.id.phone, "13700000002");
        tap(register, "获取验证码");
        waitForToast("验证码已发送");
        // "12345" is not the code the server sent, so the refusal toast appears and the register
        // screen keeps its first step visible.
        type(register, R.id.code, "12345");
        tap(register, "确定");
        waitForToast("验证码错误或已过期");
        assertTrue(register.findViewById(R.id.register_one_step).isShown());

        login();
        ModifyPhoneActivity step1 = open(ModifyPhoneActivity.class, new Intent().putExtra("mobile", USER));
        tap(step1, "获取验证码");
        waitForToast("验证码已发送");
        type(step1, R.id.verify_code, "12345");
        tap(step1, "下一步");
        waitForToast("验证码错误或已过期");
        // After a rejected code on the phone-change step, no next screen is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
