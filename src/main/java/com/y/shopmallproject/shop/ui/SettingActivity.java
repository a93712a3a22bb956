/*
 * Settings screen for clearing caches, logging out, the zhuxiao confirmation and launching a QR
 * scan. Logout and the zhuxiao confirm path both blank the login token in SharePreferenceUtil and
 * return to LoginActivity with FLAG_ACTIVITY_CLEAR_TOP. Scanning opens the zxing CaptureActivity
 * for a result, which onActivityResult passes to ScanUtil.
 */
package com.y.shopmallproject.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;
import com.y.shopmallproject.shop.util.ScanUtil;
import com.y.shopmallproject.shop.view.MyCenterMaterialDialog;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import org.xutils.view.annotation.ViewInject;

import java.io.File;

public class SettingActivity extends BaseActionBarActivity {


    @ViewInject(R.id.about)
    TextView about;
    @ViewInject(R.id.version)
    TextView version;
    @ViewInject(R.id.love)
    TextView love;
    @ViewInject(R.id.clear_cache)
    RelativeLayout clearCache;
    @ViewInject(R.id.zhuxiao)
    TextView zhuxiao;
    @ViewInject(R.id.quit)
    Button quit;

    @ViewInject(R.id.logout)
    Button logout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        clearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Glide's memory cache is cleared here on the main thread. Its disk cache must be
                // cleared off the main thread, so a worker thread does that and also empties
                // getCacheDir().
                Glide.get(mContext).clearMemory();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(mContext).clearDiskCache();
                        deleteContents(getCacheDir());
                    }
                }).start();
                // The toast appears right away, before the background deletion has finished.
                showToastInfo("清除成功");
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                SharePreferenceUtil.getInstance(mContext).setLoginToken("");
                // If a LoginActivity is already in the task, CLEAR_TOP finishes the activities
                // above it instead of stacking a new one on top.
                startActivity(new Intent(mContext,LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
        zhuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                View dialogView = LayoutInflater.from(SettingActivity.this).inflate(R.layout.layout_zhuxiao, null);
                TextView tv_content = dialogView.findViewById(R.id.tv_content);
                TextView tv_tongyi = dialogView.findViewById(R.id.tv_tongyi);
                TextView tv_butongyi = dialogView.findViewById(R.id.tv_butongyi);
                // The dialog text warns that the account can no longer log in and its data will be
                // cleared. Tapping outside the dialog dismisses it.
                tv_content.setText("账号注销后无法登录，数据将会清楚，您确定注销账号吗");
                MyCenterMaterialDialog myMaterialDialog = new MyCenterMaterialDialog(SettingActivity.this).setView(dialogView);
                myMaterialDialog.setBackgroundResource(R.color.color0000);
                myMaterialDialog.setCanceledOnTouchOutside(true);
                myMaterialDialog.show();
                tv_tongyi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming records the currently stored phone number through
                        // setzhuxiaozhanghao before the token is blanked, then goes to
                        // LoginActivity the same way logout does.
                        String phoneValue = SharePreferenceUtil.getInstance(SettingActivity.this).getTel();

                        SharePreferenceUtil.getInstance(SettingActivity.this).setzhuxiaozhanghao(phoneValue);
                        SharePreferenceUtil.getInstance(SettingActivity.this).setLoginToken("");

                        startActivity(new Intent(SettingActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                        myMaterialDialog.dismiss();
                    }
                });
                tv_butongyi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        myMaterialDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Deletes depth-first: children are removed before their parent, because File.delete fails on
     * a non-empty directory. listFiles returns null for plain files, which ends the recursion. The
     * directory passed in is emptied but kept.
     */
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteContents(file);
                file.delete();
            }
        }
    }

    public  void saoSao(View view) {
        // ScanUtil.config supplies the scanner options, which are passed to CaptureActivity under
        // the zxingConfig key.
        ZxingConfig config = ScanUtil.config();
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, ScanUtil.REQUEST_CODE_SCAN);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results of the scan request are handed to ScanUtil; a cancelled scan is
        // ignored.
        if (requestCode == ScanUtil.REQUEST_CODE_SCAN) {
            if (resultCode == RESULT_OK) {
                ScanUtil.onActivityResult(this,data);
            }
        }
    }
}
