// Stand-in for the QQ sign-in SDK (com.tencent.tauth), which no registry here serves: only the members the app
// calls. QQ sign-in is a service not available here, so this never signs in: login reports an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private final QQToken token;
    private String accessToken;
    private String expiresIn;
    private String openId;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        reportUnavailable(listener);
    }

    public void logout(Context context) {
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public QQToken getQQToken() {
        return token;
    }

    /** Posts "QQ登录不可用" to the listener's onError on the main thread. */
    private static void reportUnavailable(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, "QQ登录不可用", "QQ sign-in is not available in this build"));
            }
        });
    }
}
