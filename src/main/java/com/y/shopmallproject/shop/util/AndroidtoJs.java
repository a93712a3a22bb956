/*
 * Exposes a finish method that page JavaScript can call to close the Activity given to the
 * constructor.
 */
package com.y.shopmallproject.shop.util;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/*
 * Android与H5交互时供JS调用的接口
 */
public class AndroidtoJs {
    private Activity activity;
    public AndroidtoJs(Activity activity){
        this.activity=activity;
    }
    @JavascriptInterface
    public void finish(String message) {
        //js调用的方法
        activity.finish();
    }
}
