/*
 * Wraps an xUtils RequestParams in a fluent builder. The constructor joins the resolved host with
 * a relative path and requests JSON content. Each add or set method then appends a query or body
 * value and returns the same instance for chaining. Finally, get or post hands the accumulated
 * params to the xUtils HTTP client along with the caller's callback.
 */
package com.y.baselibrary.http;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * xutils网络请求参数传递类
 * 图片和string类型的请求参数封装
 */
public class BaseRequestParam<T> {

    /**
     * Each instance builds and sends its own request, so requests may be built on several threads.
     */
    private RequestParams params;

    public BaseRequestParam(String uri) {
        // The host is resolved once, here, so later changes to isDebug or the host property leave
        // this instance's URL unchanged.
        String url = BaseParamsBuilder.getHost();
        params = new RequestParams(url + uri);
        params.setAsJsonContent(true);// 使用json
    }

    /**
     * 传入网络请求参数
     */
    public BaseRequestParam addQueryStringParameter(String key, String value) {
        params.addQueryStringParameter(key, value);
        return this;
    }

    /**
     * 传入网络请求参数
     */
    public BaseRequestParam addQueryIntParameter(String key, int value) {
        // Integers travel as text; for example, 42 becomes the query value "42".
        params.addQueryStringParameter(key, String.valueOf(value));
        return this;
    }


    /**
     * 传入网络请求参数
     */
    public BaseRequestParam addBodyParameter(String key, File value) {
        params.addBodyParameter(key, value);
        return this;
    }

    public BaseRequestParam addBodyParameter(String key, String value) {
        params.addBodyParameter(key, value);
        return this;
    }

    /**
     * 传入网络请求参数
     */
    public BaseRequestParam addBodyIntParameter(String key, int value) {
        params.addBodyParameter(key, String.valueOf(value));
        return this;
    }

    /**
     * 传入网络请求参数
     */
    public BaseRequestParam setBodyContent(String value) {
        params.setBodyContent(value);
        return this;
    }

    /**
     * 网络请求GET方式
     */
    public void get(Callback.CommonCallback<T> dao) {
        x.http().get(params, dao);
    }

    /**
     * 网络请求POST方式
     */
    public void post(Callback.CommonCallback<T> dao) {
        x.http().post(params, dao);
    }

}
