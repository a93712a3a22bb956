package com.y.shopmallproject;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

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
import java.util.function.Consumer;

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
        // The view model factory likewise keeps the first test's Application.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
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
        UserInfo info = fetch(UserInfo.class, callback -> ShopApi.login(USER, PASSWORD, callback));
        SharePreferenceUtil.getInstance(app).setLoginToken(info.login_token)
                .setName(info.getUserinfo().nickname)
                .setUserType(info.getUserinfo().type)
                .setLevelStr(info.getUserinfo().level_str)
                .setMobile(info.getUserinfo().mobile);
    }

    protected String token() {
        return SharePreferenceUtil.getInstance(app).getLoginToken();
    }

    /** Sends one request to the server and returns its data; an error answer throws with its message. */
    @SuppressWarnings("unchecked")
    protected <T> T fetch(Class<T> type, Consumer<JsonResponseResolverCallback<T>> request) throws Exception {
        Object[] result = new Object[1];
        request.accept(new JsonResponseResolverCallback<T>(type) {
            @Override
            protected void onDataSuccess(T t, String json, String code) {
                result[0] = t;
            }

            @Override
            protected void onDataError(int errorId, String errorMsg) {
                result[0] = new AssertionError(errorMsg);
            }

            @Override
            protected void onRequestFailure(int stateCode, String error) {
                result[0] = new AssertionError(error);
            }
        });
        waitFor(() -> result[0] != null);
        if (result[0] instanceof AssertionError) {
            throw (AssertionError) result[0];
        }
        return (T) result[0];
    }
}
