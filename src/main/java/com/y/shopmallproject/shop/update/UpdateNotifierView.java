package com.y.shopmallproject.shop.update;

import java.io.File;

/**
 * The screen UpdateService reports to: an update on offer, the download's progress, and the
 * downloaded file ready to install.
 */
public interface UpdateNotifierView {

    void hasUpdate(Integer versionCode, String title, boolean prompt, String message);

    void offlineUpdate(Integer versionCode, File apkFile);

    void updateProgress(long current, long total);

    void showOrHideProgressDialog(boolean show);
}
