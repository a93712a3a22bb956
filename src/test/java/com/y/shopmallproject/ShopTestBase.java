package com.y.shopmallproject;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.UserInfo;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/**
 * Each test runs the app against a fresh shop server on a free port of 127.0.0.1, reached through
 * the host setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    protected static final String USER = "13800000000";
    protected static final String PASSWORD = "123456";

    protected ShopServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new ShopServer(0);
        server.start();
        System.setProperty("shop.host", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // ARouter starts once per class loader; route later navigations to this test's app.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        ARouter.getInstance();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Signs the seed user in as LoginActivity would, so that a job can start logged in. */
    protected void login() throws Exception {
        final UserInfo[] result = new UserInfo[1];
        ShopApi.login(USER, PASSWORD, new JsonResponseResolverCallback<UserInfo>(UserInfo.class) {
            @Override
            protected void onDataSuccess(UserInfo info, String json, String code) {
                result[0] = info;
            }

            @Override
            protected void onDataError(int errorId, String errorMsg) {
                fail(errorMsg);
            }

            @Override
            protected void onRequestFailure(int stateCode, String error) {
                fail(error);
            }
        });
        waitFor(() -> result[0] != null);
        SharePreferenceUtil.getInstance(app).setLoginToken(result[0].login_token)
                .setName(result[0].getUserinfo().nickname)
                .setUserType(result[0].getUserinfo().type)
                .setLevelStr(result[0].getUserinfo().level_str)
                .setMobile(result[0].getUserinfo().mobile);
    }
}
