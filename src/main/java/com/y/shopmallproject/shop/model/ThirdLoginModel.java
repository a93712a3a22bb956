/*
 * Wraps QQ login through the Tencent SDK. initOpenidAndToken copies the token, its expiry and the
 * openid from a login JSON result into the Tencent instance. updateUserInfo then uses that session
 * to request the user's profile, so the order of calls matters: updateUserInfo does nothing unless
 * the session is already valid.
 */
package com.y.shopmallproject.shop.model;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginModel {
    public static void updateUserInfo(final Context context, Tencent mTencent) {
        // A null instance or an invalid session skips the request, and no listener method runs.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {

                }

                @Override
                public void onComplete(final Object response) {
                    // The SDK hands the response over as an Object, and it is cast to JSONObject
                    // here.
                    JSONObject json = (JSONObject) response;
                    try {
                        if (json.has("nickname")) {
                            json.getString("nickname");
                        }
                        if (json.has("figureurl")) {
                            json.getString("figureurl");
                        }
                        Logger.d(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {

                }

            };
            UserInfo info = new UserInfo(context, mTencent.getQQToken());
            info.getUserInfo(listener);
        }
    }
    public static void initOpenidAndToken(Tencent mTencent, JSONObject jsonObject) {
        try {
            // getString throws when a key is absent, so any missing field ends in the catch and
            // nothing is set on mTencent.
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            // All three values must be non-empty, otherwise the instance keeps whatever token and
            // openid it held before.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

}
