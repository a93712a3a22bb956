/*
 * Displays one news article. It reads the news id from the Intent extra ID, using 0 when the extra
 * is absent, and requests the article with the cached login token. It then renders the article's
 * HTML content in a WebView and its title in the header text. onCreate applies the WebView
 * settings before load() starts the request, so the content is laid out with them. Request
 * failures and data errors only show a toast.
 */
package com.y.shopmallproject.shop.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.hjf.yaoxuangou.R;

import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.HotNewsDetail;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

import org.xutils.view.annotation.ViewInject;

public class NewsActivity extends BaseActionBarActivity {

    @ViewInject(com.hjf.yaoxuangou.R.id.webview)
    WebView webView;

    @ViewInject(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.hjf.yaoxuangou.R.layout.activity_news_web);


        webView.getSettings().setSupportZoom(true);//是否可以缩放，默认true
        webView.getSettings().setJavaScriptEnabled(true); //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        webView.getSettings().setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕

        load();
    }

    public void load() {
        // The token is read straight from preferences with no empty check, so the request is made
        // even with an empty token.
        String loginToken = SharePreferenceUtil.getInstance(this).getLoginToken();
        int newsId = getIntent().getIntExtra("ID", 0);
        ShopApi.getHotNewDetails(loginToken, newsId, new JsonResponseResolverCallback<HotNewsDetail>(HotNewsDetail.class) {
            @Override
            protected void onRequestFailure(int status, String msg) {
                showToastInfo(msg);
            }

            @Override
            protected void onDataSuccess(HotNewsDetail respond, String result, String msg) {

                // Loaded with a base URL, so the content is taken as plain UTF-8 HTML and "%", "#"
                // and "?" in it stay as they are.
                webView.loadDataWithBaseURL(null, respond.getContent(), "text/html", "UTF-8", null);
                title.setText(respond.getTitle());
            }

            @Override
            protected void onDataError(int errorCode, String msg) {
                showToastInfo(msg);
            }
        });
    }
}
