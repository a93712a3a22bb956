/*
 * Edits each profile field from MyUserInfoActivity, then compares the server's copy through
 * serverUser. The nickname editor and the photo picker return results, which the test hands back
 * to the profile screen through its shadow. Sex, birthday, region and the avatar source are chosen
 * in the latest dialog, reached through dialog() and find(). Native graphics mode lets a real PNG
 * be encoded for the avatar upload.
 */
package com.y.shopmallproject.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.data.entity.UserInfo;
import com.y.shopmallproject.shop.ui.ChangeNickNameActivity;
import com.y.shopmallproject.shop.ui.LoginActivity;
import com.y.shopmallproject.shop.ui.MyUserInfoActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;

/** Job 7: edit the profile (nickname, sex, birthday, region, avatar). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AccountTestBase {

    @Test
    public void profileEditsReachTheServer() throws Exception {
        login();
        MyUserInfoActivity info = open(MyUserInfoActivity.class, new Intent());
        waitFor(() -> "小明".equals(text(info, R.id.nickName)));
        assertEquals("男", text(info, R.id.sex));

        tap(info, "昵称");
        Intent edit = started(ChangeNickNameActivity.class);
        ChangeNickNameActivity nickName = open(ChangeNickNameActivity.class, edit);
        assertEquals("小明", text(nickName, R.id.nickName));
        type(nickName, R.id.nickName, "大明");
        tap(nickName, "保存");
        waitFor(nickName::isFinishing);
        // The profile label is checked only after RESULT_OK is handed back for the same intent
        // that started the editor.
        shadowOf(info).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals("大明", text(info, R.id.nickName));

        tap(info, "性别");
        // List position 1 is stored on the server as sex 2, as the final check shows; the screen
        // showed "男" before.
        find(dialog(), ListView.class).performItemClick(null, 1, 1);
        waitForToast("修改成功");

        tap(info, "生日");
        // Only the year is set, so the label is matched by its "1991-" prefix here, and in full
        // against the server's value later.
        find(dialog(), NumberPicker.class).setValue(1991);
        tap(dialog(), "确定");
        assertTrue(text(info, R.id.birthday).startsWith("1991-"));

        tap(info, "所在地区");
        tap(dialog(), "确定");
        assertEquals("北京市 北京市 东城区", text(info, R.id.loaction));

        tap(info, "头像");
        tap(dialog(), "同意");
        find(dialog(), ListView.class).performItemClick(null, 1, 1);
        Intent picker = started(PhotoPickerActivity.class);
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 80 by 60 bitmap is written as PNG to the cache directory and returned as the
            // picker's only selection. The test then waits until the cached avatar holds the
            // upload path.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getAbsolutePath());
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, chosen));
        waitFor(() -> cache().getAvatar().contains("/uploads/avatar/"));

        UserInfo.UserinfoBean user = serverUser();
        assertEquals("大明", user.getNickname());
        assertEquals(2, user.getSex());
        assertEquals(text(info, R.id.birthday), user.getBirthday());
        assertEquals("北京市", user.getProvince_str());
        assertEquals("东城区", user.getArea_str());
        assertEquals(cache().getAvatar(), user.getAvatar());
    }

    @Test
    public void aStaleTokenSendsTheProfileToLogin() throws Exception {
        // The server does not accept "stale" as a token, so loading the profile shows a toast and
        // starts the login screen.
        cache().setLoginToken("stale");
        open(MyUserInfoActivity.class, new Intent());
        waitForToast("请先登录");
        started(LoginActivity.class);
    }
}
