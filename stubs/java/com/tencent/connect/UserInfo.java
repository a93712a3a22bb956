// Stand-in for the QQ sign-in SDK (com.tencent.connect), which no registry here serves: only the members the app
// calls. No one is ever signed in, so the profile request reports an error.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(final IUiListener listener) {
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
