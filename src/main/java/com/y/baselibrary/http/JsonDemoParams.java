/*
 * Demonstrates an annotation-driven xUtils request: the annotation supplies host key "a", path
 * "query/test" and JsonDemoParamsBuilder as the builder. send fills the public fields with sample
 * values, posts the object and returns the Cancelable handle.
 */
package com.y.baselibrary.http;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.annotation.HttpRequest;
import org.xutils.x;

/**
 * 发送一个json请求演示
 */
@HttpRequest(
        host = BaseParamsBuilder.SEEVER_A,
        path = "query/test",
        builder = JsonDemoParamsBuilder.class)
public class JsonDemoParams extends RequestParams {

    public String paramStr;
    public int paramInt;
    public List<String> paramList;

    /**
     * 使用示例
     */
    public static Callback.Cancelable send(Callback.CommonCallback<String> callback) {
        JsonDemoParams params = new JsonDemoParams();
        params.paramStr = "test";
        params.paramInt = 10;
        params.paramList = new ArrayList<String>();
        params.paramList.add("test");
        return x.http().post(params, callback);
    }
}
