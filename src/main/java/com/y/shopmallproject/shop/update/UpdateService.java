/*
 * Checks a server for a newer build of the app, downloads the APK with xUtils, and reports the
 * download through one status-bar notification and an optional UpdateNotifierView. A start intent
 * with no "command" extra sends the update query and builds the shared notification builder with a
 * cancel action. Intents that carry "command" set to "cancel" or "install" come back from that
 * action and from the install pending intent. The query callback stores apkDownloadUrl and
 * latestVersionCode, and downloadApk reads both, so it relies on a finished query and an existing
 * builder. Bound clients reach the service instance through UpdateServiceBinder and register their
 * view there.
 */
package com.y.shopmallproject.shop.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.y.baselibrary.R;
import com.y.baselibrary.http.BaseParamsBuilder;
import com.y.baselibrary.utils.NetworkUtils;
import com.y.shopmallproject.shop.update.data.UpdateRequestResult;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdateService extends Service {

    /**
     * NOTIFICATION_TAG and this ID together name the single notification that notify posts and
     * cancel removes.
     */
    final public static int NOTIFY_ID_CODE = 0;
    /**
     * The cancel and install pending intents use different request codes, so neither one replaces
     * the other.
     */
    public static final int CANCEL_DOWNLOAD = 321;
    public static final int INSTALL_APK = 322;

    /**
     * Null until a query succeeds; it also goes into the saved APK's file name.
     */
    Integer latestVersionCode;
    /**
     * Set to an empty string when the server reports no update.
     */
    String apkDownloadUrl;
    private final static String NOTIFICATION_TAG = "Update";
    /**
     * Created on each start without a command and shared by every download callback, which edit
     * its text and rebuild the notification from it.
     */
    NotificationCompat.Builder downloadingNotifyBuilder;
    NotificationManager nm;
    UpdateNotifierView updateNotifierView;
    Service context = this;
    /**
     * Installed version code sent to the server; it stays 0 if the package lookup fails.
     */
    int versionCode;
    /**
     * Stops downloadApk from starting a second download; onStarted sets it, and success, error,
     * cancel and finish clear it.
     */
    boolean isDownloading = false;
    /**
     * Handle of the running download, kept so a "cancel" command can stop it.
     */
    Callback.Cancelable cancelableDownloadTask;
    long fileSize = 0;

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {

        // An exception from either branch is printed and swallowed, so the start still returns
        // normally.
        try {
            if (intent.hasExtra("command")) {
                if (intent.getStringExtra("command").equals("cancel")) {
                    //用户取消更新
                    if (cancelableDownloadTask != null && !cancelableDownloadTask.isCancelled()) {
                        cancelableDownloadTask.cancel();
                    }
                    downloadingNotifyBuilder.setAutoCancel(true);
                    cancel(this);
                } else if (intent.getStringExtra("command").equals("install")) {
                    // The path is the absolute path that getInstallIntent put in the extra.
                    installApkFile(new File(intent.getStringExtra("apkfile")));
                }
            } else {
                // The query is sent asynchronously, so its response arrives after this branch has
                // built the builder below.
                updateQuery();

                downloadingNotifyBuilder = new NotificationCompat.Builder(this);
                Intent cancelIntent = new Intent(UpdateService.this, UpdateService.class);
                cancelIntent.putExtra("command", "cancel");
                // FLAG_CANCEL_CURRENT discards any earlier cancel intent, so the action always
                // carries this fresh extra.
                PendingIntent pintent = PendingIntent.getService(UpdateService.this, CANCEL_DOWNLOAD, cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                // The Notification returned by build() here is not posted; updateNotifier posts it
                // later, and setOngoing keeps the user from swiping it away.
                downloadingNotifyBuilder
                        .setDefaults(Notification.DEFAULT_LIGHTS)
                        .setSmallIcon(R.drawable.ic_stat_update)
                        .setTicker("正在更新" + getString(R.string.app_name))
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText("正在下载 " + getString(R.string.app_name) + " 新版本,稍后会弹出安装界面")
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText("正在下载 " + getString(R.string.app_name) + " 新版本,稍后会弹出安装界面")
                                .setBigContentTitle("正在更新 " + getString(R.string.app_name))
                                .setSummaryText("更新"))

                        .addAction(R.drawable.ic_action_stat_reply, "取消", pintent)
                        .setOngoing(true)
                        .build();
                nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        // Returns the base class's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a new binder, but every binder hands back this same service.
        return new UpdateServiceBinder();
    }

    public class UpdateServiceBinder extends Binder {

        public UpdateService getServiceInstance() {
            return UpdateService.this;
        }
    }


    /**
     * The query callback and the download-complete paths skip the view while it is null.
     */
    public void setUpdateNotifierView(UpdateNotifierView updateNotifierView) {
        this.updateNotifierView = updateNotifierView;
    }

    /**
     * Sends the installed version code to the host's get_update endpoint and records the download
     * URL and latest code from the JSON reply.
     */
    public void updateQuery() {

        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The endpoint URL is the host from BaseParamsBuilder with the update path appended.
        RequestParams requestParams = new RequestParams(BaseParamsBuilder.getHost() + "api/open/get_update");
        requestParams.addBodyParameter("code", String.valueOf(versionCode));

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Logger.d("update:" + result);

                Gson gson = new Gson();
                UpdateRequestResult updateRequestResult = gson.fromJson(result, UpdateRequestResult.class);

                Logger.d("当前版本:  " + versionCode + "  更新信息: " + result);

                if (updateRequestResult.isIs_update()) {
                    apkDownloadUrl = updateRequestResult.getUrl();
                } else {
                    apkDownloadUrl = "";
                }
                latestVersionCode = updateRequestResult.getVersionCode();
                if (updateRequestResult.isIs_update()) {

                    // These two checks exclude each other: one covers mobile data without Wi-Fi,
                    // the other Wi-Fi without mobile data. If both networks, or neither, report
                    // true, the view is not told about the update.
                    if (NetworkUtils.is2G3G4G(UpdateService.this) && !NetworkUtils.isWifiConnected(UpdateService.this)) {
                        Logger.d("2G 3G 4G");
                        if (updateNotifierView != null) {
                            updateNotifierView.hasUpdate(latestVersionCode, updateRequestResult.getTitle(), true, "");
                        }
                    }
                    if (!NetworkUtils.is2G3G4G(UpdateService.this) && NetworkUtils.isWifiConnected(UpdateService.this)) {
                        Logger.d("WiFi 网络");
                        if (updateNotifierView != null) {
                            updateNotifierView.hasUpdate(latestVersionCode, updateRequestResult.getTitle(), true, "");
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Log.e("666", "fail06");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });



    }


    /**
     * Wraps an intent that restarts this service with command "install" and the APK's absolute
     * path; FLAG_UPDATE_CURRENT refreshes the extra on any existing pending intent with this
     * request code.
     */
    public PendingIntent getInstallIntent(File result) {
        Intent installIntent = new Intent(UpdateService.this, UpdateService.class);
        installIntent.putExtra("command", "install");
        installIntent.putExtra("apkfile", result.getAbsolutePath());
        return PendingIntent.getService(UpdateService.this, INSTALL_APK, installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Downloads apkDownloadUrl to a file named after latestVersionCode, or reuses that file if it
     * is already present.
     */
    public void downloadApk() {


        Logger.d("开始下载: " + apkDownloadUrl);

        if (isDownloading) {
            return;
        }
        // For example, latestVersionCode 12 gives <external storage>/Download/ShopMallApp12.apk; a
        // later download of the same version finds this file and skips the network.
        String apkPath = Environment.getExternalStorageDirectory() + "/Download/" + "ShopMallApp" + latestVersionCode + ".apk";
        Logger.d("保存到:" + apkPath);
        final File file = new File(apkPath);
        // An existing file counts as complete: the notification is removed and the view receives
        // the file straight away.
        if (file.exists()) {
            isDownloading = false;
            downloadingNotifyBuilder.setContentText("下载更新完成，点击完成安装更新");
            downloadingNotifyBuilder.setContentIntent(getInstallIntent(file));

            cancel(UpdateService.this);
            if (updateNotifierView != null) {
                updateNotifierView.offlineUpdate(latestVersionCode, file);
            }

            return;
        }


        RequestParams params = new RequestParams();
        // Caching is off, auto-resume continues a partial file, and auto-rename is off so the file
        // keeps the name the exists check looks for.
        params.setCacheSize(0);
        params.setUri(apkDownloadUrl);
        params.setAutoResume(true);
        params.setAutoRename(false);
        params.setSaveFilePath(apkPath);
        params.setCancelFast(true);
        // The handle is kept so that a "cancel" command can stop this request.
        cancelableDownloadTask = x.http().get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onSuccess(File result) {
                // 下载完成
                isDownloading = false;
                downloadingNotifyBuilder.setContentText("下载更新完成，点击完成安装更新");
                // Tapping the notification now sends the install command for the downloaded file.
                downloadingNotifyBuilder.setContentIntent(getInstallIntent(result));


                // Posts the notification again with the completion text, replacing the progress
                // version.
                updateNotifier();
                if (updateNotifierView != null) {
                    updateNotifierView.offlineUpdate(latestVersionCode, result);
                }

            }

            @Override
            public void onWaiting() {
                // setAutoCancel lets the user dismiss the waiting notification by tapping it.
                downloadingNotifyBuilder.setContentText("等待下载");
                downloadingNotifyBuilder.setAutoCancel(true);
                updateNotifier();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isDownloading = false;

                downloadingNotifyBuilder.setContentText("更新失败");
                downloadingNotifyBuilder.setAutoCancel(true);
                updateNotifier();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // 下载取消
                isDownloading = false;

                downloadingNotifyBuilder.setContentText("更新取消");
                downloadingNotifyBuilder.setAutoCancel(true);
                // context is this service, so this removes the same tagged notification.
                cancel(context);

            }

            // onFinished follows success, error and cancel, so the flag is cleared here as well.
            @Override
            public void onFinished() {
                // 网络请求结束
                isDownloading = false;
            }

            @Override
            public void onStarted() {
                // 网络请求开始
                isDownloading = true;


                updateNotifier();

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // 网络请求中

                // 更新下载进度显示
                downloadingNotifyBuilder.setProgress(100, (int) (current * 100.0 / total), false);
                // The isDownloading parameter shadows the field, and it decides whether the view
                // shows or hides its dialog.
                updateNotifierView.updateProgress(current, total);
                updateNotifierView.showOrHideProgressDialog(isDownloading);

                updateNotifier();

            }

        });

    }

    /**
     * Rebuilds the shared builder and posts it under the fixed tag and ID, replacing the previous
     * notification.
     */
    public void updateNotifier() {
        notify(UpdateService.this, downloadingNotifyBuilder.build());
    }


    private static void notify(final Context context, final Notification notification) {
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFICATION_TAG, NOTIFY_ID_CODE, notification);
    }


    public static void cancel(final Context context) {
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NOTIFICATION_TAG, NOTIFY_ID_CODE);
    }

    public void installApkFile(final File installFile) {


        // 安装APK
        installApp(UpdateService.this, installFile);
    }

    /**
     * Opens the package installer on a file URI with the APK MIME type; FLAG_ACTIVITY_NEW_TASK is
     * needed because a service, not an activity, starts it.
     */
    public static void installApp(Context context, File file) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

}
