/*
 * Turns xUtils callbacks for responses wrapped in ResponseOuterSkin into two subclass hooks. A
 * result code of 1 passes the inner data to onSuccessCall. Any other code goes to onFailureCall
 * with the server's code and message. A transport error reports code -2 with a fixed message, and
 * cancellation only prints a stack trace.
 */
package com.y.baselibrary.http;

import android.util.Log;

import org.xutils.common.Callback;

/**网络数据访问层(Data Access Objects)
 * 网络返回请求预定义,服务器返回固定格式返回放回
 * 操作成功和操作失败,异常,有此类处理
 */
public abstract class BaseResponseBodyDao<T> implements Callback.CommonCallback<ResponseOuterSkin<T>> {


    public abstract void onSuccessCall(T result);

    public abstract void onFailureCall(int error_code, String message);

    @Override
    public void onSuccess(ResponseOuterSkin<T> result) {
        //解析整个返回的JSON
        Log.e("ResponseJson", "----------------------------result------------------------------");
        Log.e("ResponseJson", result.toString());
        //解析服务器返回成功
        if (result.getResult() == 1) {
            onSuccessCall(result.data);
            Log.e("666", String.valueOf(result.data));
        } else {
            //返回结果
            Log.e("666", result.toString() + "..." + result.getMessage());
            //操作异常相对应的错误解析程序
            onFailureCall(result.getResult(), result.getMessage());
        }
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        //打印异常栈
        throwable.printStackTrace();
        //网络异常错误
        onFailureCall(-2, "网络异常，请稍后重试");
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
        e.printStackTrace();
    }

    @Override
    public void onFinished() {

    }
}
