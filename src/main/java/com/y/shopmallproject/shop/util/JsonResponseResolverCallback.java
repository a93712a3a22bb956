/*
 * Adapts an xUtils string callback into typed results. onSuccess reads the numeric status field:
 * status 1 parses the whole body into T through JSONObjectMutualParser, and other values go to
 * onDataError. Transport errors, cancellations and malformed JSON all reach onRequestFailure, with
 * Network_ERROR, Cancle_ERROR or 0 as the state code. Subclasses implement the three abstract
 * hooks.
 */
package com.y.shopmallproject.shop.util;

import android.util.Log;

import com.y.shopmallproject.shop.util.JsonParse.JSONObjectMutualParser;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public abstract class JsonResponseResolverCallback<T > implements Callback.CommonCallback<String> {
	public int Network_ERROR = 0x7;
	public int Cancle_ERROR = 0x8;
	/**
	 * The class is passed to the parser because T itself is erased and cannot be read at runtime.
	 */
	private Class<T> tClass;

	public JsonResponseResolverCallback(Class<T> tClass1){
		tClass = tClass1;
	}

	@Override
	public void onSuccess(String result) {
		Log.e("Result", "result:" + result);

		try {
			JSONObject jo = new JSONObject(result);
			// A body without a status field calls none of the hooks.
			if (jo.has("status")) {
				// A non-numeric status throws JSONException and ends in onRequestFailure with code
				// 0.
				int status = jo.getInt("status");
				if (status == 1) {
					JSONObjectMutualParser<T> mParser = new JSONObjectMutualParser<T>() {
					};
					T object = mParser.parseToObject(result, tClass);
					if (jo.has("code")) {
						// The code field, or an empty string when it is absent, is handed on with
						// the parsed object and the raw text.
						onDataSuccess(object, result, jo.getString("code"));
					} else {
						onDataSuccess(object, result, "");
					}
				} else {
					// The message for onDataError is taken from code first, then error, then a
					// fixed fallback text.
					if (jo.has("code")) {
						onDataError(status, jo.getString("code"));
					} else if (jo.has("error")) {
						onDataError(status, jo.getString("error"));
					} else {
						onDataError(status, "请求异常，请稍后重试。");
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			onRequestFailure(0, "请求异常，请稍后重试。");
		}
	}

	protected abstract void onDataSuccess(T t, String result, String code);

	protected abstract void onDataError(int errorId, String errorMsg);

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		ex.printStackTrace();
		onRequestFailure(Network_ERROR, "网络异常，请稍后重试");
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
		cex.printStackTrace();
		onRequestFailure(Cancle_ERROR, "请求取消");
	}

	@Override
	public void onFinished() {

	}

	protected abstract void onRequestFailure(int stateCode, String error);

}
