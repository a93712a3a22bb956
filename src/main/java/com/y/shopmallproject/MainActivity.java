/*
 * Hosts four fragment tabs in main_container and drives the app-update dialogs. TABS and TAB_IDS
 * are parallel arrays: index i ties a tab name, its button id and the fragment newTab builds.
 * Launches and new intents go through selectTab, and button clicks through onClick. Both end in
 * showTab, which adds, shows or hides every tab fragment in one transaction and records
 * currentTab. Once the service connection delivers the UpdateService, it calls back through the
 * UpdateNotifierView methods below.
 */
package com.y.shopmallproject;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.fragment.ClassifyFragment;
import com.y.shopmallproject.shop.fragment.MainHomeFragment;
import com.y.shopmallproject.shop.fragment.ShopCartFragment;
import com.y.shopmallproject.shop.fragment.UserFragment;
import com.y.shopmallproject.shop.ui.base.BaseActivity;
import com.y.shopmallproject.shop.update.UpdateNotifierView;
import com.y.shopmallproject.shop.update.UpdateService;

import java.io.File;

/**
 * The main screen: four tabs (home, categories, cart, user centre). A tab is added when it is first
 * selected and then shown or hidden. The "tabStr" extra ("home", "classify", "cart", "user") picks
 * the tab when the screen is started or brought back. At launch it starts and binds UpdateService,
 * which asks the server for a newer version; this screen offers it, shows the download and offers
 * the install.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, UpdateNotifierView {

    /**
     * Index order must agree with TAB_IDS and with the cases in newTab; index 2 means "cart",
     * R.id.tab_cart and ShopCartFragment.
     */
    private static final String[] TABS = {"home", "classify", "cart", "user"};
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_classify, R.id.tab_cart, R.id.tab_user};

    /**
     * Used when an intent has no "tabStr" extra: home at first, and later whichever tab was shown
     * last.
     */
    private String currentTab = TABS[0];
    /**
     * Set only while the service is connected; the update dialogs call it from their buttons.
     */
    private UpdateService updateService;
    private ProgressDialog downloadDialog;
    private final ServiceConnection updateConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A host without the service (a test runner) may connect with no binder.
            if (binder instanceof UpdateService.UpdateServiceBinder) {
                updateService = ((UpdateService.UpdateServiceBinder) binder).getServiceInstance();
                // Registers this screen, so the service's update, progress and download-finished
                // callbacks reach the methods below.
                updateService.setUpdateNotifierView(MainActivity.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            updateService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // All four buttons share one listener; onClick tells them apart by view id.
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        selectTab(getIntent());
        Intent update = new Intent(this, UpdateService.class);
        // The service is started as well as bound, so unbindService in onDestroy does not stop it.
        startService(update);
        bindService(update, updateConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(updateConnection);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the newest extras.
        setIntent(intent);
        selectTab(intent);
    }

    private void selectTab(Intent intent) {
        String tab = intent.getStringExtra("tabStr");
        // An unknown name selects nothing: showTab hides every existing fragment, unmarks every
        // button and still stores the name as currentTab.
        showTab(tab == null ? currentTab : tab);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // There is no break, but button ids differ, so at most one tab matches.
            if (TAB_IDS[i] == v.getId()) {
                showTab(TABS[i]);
            }
        }
    }

    private void showTab(String tab) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            // Fragments are found by tag rather than by a kept reference, so after the activity is
            // recreated the fragments the fragment manager restores are reused, not added a second
            // time.
            Fragment fragment = manager.findFragmentByTag(TABS[i]);
            boolean selected = TABS[i].equals(tab);
            if (selected && fragment == null) {
                transaction.add(R.id.main_container, newTab(i), TABS[i]);
            } else if (selected) {
                transaction.show(fragment);
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            // The selected flag marks only the chosen tab's button, so exactly one button looks
            // active when the name is known.
            findViewById(TAB_IDS[i]).setSelected(selected);
        }
        transaction.commit();
        currentTab = tab;
    }

    private Fragment newTab(int index) {
        // Index 0, and any index not listed, gives the home fragment.
        switch (index) {
            case 1:
                return new ClassifyFragment();
            case 2:
                return new ShopCartFragment();
            case 3:
                return new UserFragment();
            default:
                return new MainHomeFragment();
        }
    }

    @Override
    public void hasUpdate(Integer versionCode, String title, boolean prompt, String message) {
        // Only the title reaches the dialog. Confirming asks the service to download the new
        // version.
        new AlertDialog.Builder(this).setTitle("发现新版本").setMessage(title)
                .setPositiveButton("立即更新", (dialog, which) -> updateService.downloadApk())
                .setNegativeButton("以后再说", null).show();
    }

    @Override
    public void offlineUpdate(Integer versionCode, final File apkFile) {
        // Closes the download dialog before offering to install the finished file.
        showOrHideProgressDialog(false);
        new AlertDialog.Builder(this).setTitle("下载完成").setMessage("新版本已下载，是否立即安装？")
                .setPositiveButton("立即安装", (dialog, which) -> updateService.installApkFile(apkFile))
                .setNegativeButton("以后再说", null).show();
    }

    @Override
    public void updateProgress(long current, long total) {
        if (downloadDialog != null && total > 0) {
            // The percentage is worked out in long arithmetic, multiplying before dividing:
            // 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25. The total > 0
            // check avoids a division by zero when the size is unknown.
            downloadDialog.setProgress((int) (current * 100 / total));
        }
    }

    @Override
    public void showOrHideProgressDialog(boolean show) {
        // At most one dialog exists: show while one is open does nothing, and hide with none open
        // does nothing.
        if (show && downloadDialog == null) {
            downloadDialog = new ProgressDialog(this);
            downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadDialog.setMessage("正在下载新版本");
            downloadDialog.show();
        } else if (!show && downloadDialog != null) {
            downloadDialog.dismiss();
            // Clearing the field lets the next show build a fresh dialog.
            downloadDialog = null;
        }
    }
}
