/*
 * Sets up a stripped-down scanner and routes what it scanned. config() turns off the bottom bar,
 * beep, vibration, album picker and flashlight. onActivityResult reads the decoded text from the
 * returned Intent and picks one branch. A login QR code opens the web page with the saved login
 * token when there is one, or sends the user to the login screen. A product code opens the detail
 * screen. Any other text containing a plain http link goes to an outside viewer, and anything else
 * shows an error toast.
 */
package com.y.shopmallproject.shop.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.ui.ProductDetailActivity;
import com.y.shopmallproject.shop.ui.WebActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

public class ScanUtil {
    public static ZxingConfig config() {
        ZxingConfig config = new ZxingConfig();
        config.setShowbottomLayout(false);
        config.setPlayBeep(false);
        config.setShake(false);
        config.setShowAlbum(false);
        config.setShowFlashLight(false);
        return config;
    }

    /**
     * Request code to use when starting the scanner, so the caller can match the returned result.
     */
    public static int REQUEST_CODE_SCAN = 281;

    public static void onActivityResult(Context context, Intent data) {
        if (data != null) {
            //返回的二维码信息
            String content = data.getStringExtra("codedContent");
            Logger.d("content:" + content);
            //扫码登录
            if (content.startsWith("http://app.mall.example/home/Login/qrcode")) {
                String loginToken = SharePreferenceUtil.getInstance(context).getLoginToken();
                if (!TextUtils.isEmpty(loginToken)) {
                    // The login token goes over https only, never in clear text.
                    String url = content.replaceFirst("^http://", "https://") + "&login_token=" + loginToken;
                    Logger.d("url:" + content);
                    context.startActivity(new Intent(context, WebActivity.class).putExtra("url", url).putExtra("title", "扫码登录"));
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    ARouter.getInstance().build("/main/login").navigation();
                }
            } else if (content.matches(".*item:\\d{1,9}")) {
                int i = content.lastIndexOf(":");
                int id = Integer.parseInt(content.substring(i + 1));
                context.startActivity(new Intent(context, ProductDetailActivity.class).putExtra("id", id));
            } else if (content.contains("http://")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(content);
                intent.setData(uri);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "无法识别的二维码", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
