/*
 * Checks the update path that starts when MainActivity launches. UpdateService compares the
 * installed version code with the server's latest, and when the server is newer it shows a dialog.
 * It then downloads the APK to external storage with a notification and offers an install intent.
 * launch builds the service first and registers its binder, so MainActivity's bind reaches it,
 * then runs the start command MainActivity requested. alert and alertMessage read the most recent
 * dialog and give null unless it is a showing AlertDialog. The check and the download run
 * asynchronously, so the tests wait on the dialog message.
 */
package com.y.shopmallproject.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.y.shopmallproject.MainActivity;
import com.y.shopmallproject.ShopTestBase;
import com.y.shopmallproject.shop.update.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Job: check for an app update at launch, download it with its notification and offer the install. */
public class AppUpdateTest extends ShopTestBase {

    /**
     * Kept after launch so a test can read the service's private state.
     */
    private ServiceController<UpdateService> service;

    /** Plays the system's part: MainActivity's bind reaches this service, and its start runs onStartCommand. */
    private void launch() {
        // The service is created before the activity's setup, so its binder is registered when
        // MainActivity binds.
        service = Robolectric.buildService(UpdateService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpdateService.class),
                service.get().onBind(null));
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1 along with the intent MainActivity
        // started.
        service.withIntent(start).startCommand(0, 1);
    }

    private static AlertDialog alert() {
        return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    private static String alertMessage() {
        // Gives null when there is no AlertDialog or it has been dismissed; otherwise its message
        // as a string.
        return alert() != null && alert().isShowing() ? String.valueOf(shadowOf(alert()).getMessage()) : null;
    }

    @Test
    public void offerDownloadAndInstall() throws Exception {
        launch();
        waitFor(() -> alertMessage() != null);
        assertEquals("新版本7：优化购物车和订单体验", alertMessage());

        // The positive button of the new-version dialog starts the download.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The file name carries the offered version code, 7.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/ShopMallApp7.apk");
        waitFor(() -> "新版本已下载，是否立即安装？".equals(alertMessage()));
        // The downloaded file must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/update.apk")), Files.readAllBytes(apk.toPath()));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification must show the download-complete text.
        Notification done = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("下载更新完成，点击完成安装更新", String.valueOf(shadowOf(done).getContentText()));

        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The install start is posted to the main looper, so the looper is idled before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // This MIME type marks an APK, so the system package installer handles the intent.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("ShopMallApp7.apk"));
    }

    @Test
    public void anUpToDateAppIsOfferedNothing() throws Exception {
        // The installed versionCode is set to 7, the same as the server's offered version, so no
        // update should be offered.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 7;
        launch();
        // latestVersionCode becomes non-null once the check has answered; waiting on it shows that
        // no dialog appeared after the check, not merely that none had appeared yet.
        Field latest = UpdateService.class.getDeclaredField("latestVersionCode");
        latest.setAccessible(true);
        waitFor(() -> latest.get(service.get()) != null);
        assertFalse(alertMessage() != null);
    }
}
