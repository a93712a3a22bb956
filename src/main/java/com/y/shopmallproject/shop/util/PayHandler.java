/*
 * Handles payment and authorization results posted to this Handler as Messages: what is
 * SDK_PAY_FLAG or SDK_AUTH_FLAG and obj is a result map. A pay result shows a toast and calls the
 * subclass hook paySuccess or payFailed. An auth result only shows a toast with the auth code. The
 * implicit no-argument Handler constructor binds it to the Looper of the creating thread.
 */
package com.y.shopmallproject.shop.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.y.shopmallproject.shop.data.entity.pay.AuthResult;
import com.y.shopmallproject.shop.data.entity.pay.PayResult;

import java.util.Map;

/**
 * 支付宝支付、授权结果处理
 */
public  abstract class PayHandler extends Handler {

    private Activity context;

    /**
     * 支付标志位
     */
    public static final int SDK_PAY_FLAG = 1;

    /**
     * 授权标志位
     */
    public static final int SDK_AUTH_FLAG = 2;

    public PayHandler(Activity context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case SDK_PAY_FLAG: {
                // obj must be a Map; any other type throws ClassCastException here.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    /*
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                    paySuccess();
                } else {
                    Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                    payFailed();
                }
                break;
            }
            case SDK_AUTH_FLAG: {
                // No subclass hook is called for authorization; the auth code appears in the toast
                // for both outcomes.
                AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                String resultStatus = authResult.getResultStatus();

                // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    Toast.makeText(context, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()),
                            Toast.LENGTH_SHORT).show();

                } else {
                    // 其他状态值则为授权失败
                    Toast.makeText(context, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()),
                            Toast.LENGTH_SHORT).show();

                }
                break;
            }
            // Messages with any other what value are ignored.
            default:
                break;
        }
    }
    public abstract void paySuccess();

    public abstract void payFailed() ;



}
