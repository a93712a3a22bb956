package com.y.shopmallproject.persistence;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import org.xutils.x;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The shop's Application: starts xUtils (all HTTP), Logger and ARouter (all routes).
 */
public class BasicApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        initRouter();
    }

    /**
     * ARouter finds its route index by scanning the dex files for a new app version and caching the
     * class names; the build writes the index itself (no annotation processor), so name it in that
     * cache and no scan is needed.
     */
    private void initRouter() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
                            "com.alibaba.android.arouter.routes.ARouter$$Root$$app")))
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ARouter.init(this);
    }
}
