/*
 * Runs the settings screen through clearing the cache, scanning a product code, logging out and
 * cancelling the account, in that order. Logging out clears the token, so a second login is needed
 * before cancelling. A cancelled account is then refused at login with its own toast, and no
 * screen starts.
 */
package com.y.shopmallproject.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.ui.LoginActivity;
import com.y.shopmallproject.shop.ui.ProductDetailActivity;
import com.y.shopmallproject.shop.ui.SettingActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 9: settings: clear cache, scan, log out, cancel the account. */
public class SettingsTest extends AccountTestBase {

    @Test
    public void settingsLogOutAndCancelTheAccount() throws Exception {
        login();
        cache().setTel(USER);
        SettingActivity settings = open(SettingActivity.class, new Intent());
        File cached = new File(settings.getCacheDir(), "crop_1.png");
        // A file is created in the cache directory beforehand so clearing has something to delete.
        // The toast appears at once, while the deletion is waited for.
        assertTrue(cached.createNewFile());
        tap(settings, "清除缓存");
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> !cached.exists());
        tap(settings, "扫一扫");
        Intent scan = started(CaptureActivity.class);
        // The scan result "item:3" is handed back as codedContent and opens the product detail
        // screen with id 3.
        shadowOf(settings).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "item:3"));
        assertEquals(3, started(ProductDetailActivity.class).getIntExtra("id", 0));

        tap(settings, "退出登录");
        assertTrue(cache().getLoginToken().isEmpty());
        started(LoginActivity.class);

        login();
        tap(settings, "注销账号");
        // Cancelling the account clears the token only after the dialog is agreed to.
        tap(dialog(), "同意");
        assertTrue(cache().getLoginToken().isEmpty());
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.user_name, USER);
        type(login, R.id.password, PASSWORD);
        ((CheckBox) login.findViewById(R.id.check_yinsi)).setChecked(true);
        tap(login, "登录");
        assertEquals("账号已被注销，无法登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
