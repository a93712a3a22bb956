package com.y.shopmallproject.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.y.shopmallproject.ShopTestBase;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Drives the account screens: starts them, taps views by their text and follows the screens they open.
 */
abstract class AccountTestBase extends ShopTestBase {

    <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that the last tap started, checking it is the expected one. */
    <T extends Activity> T follow(Class<T> type) throws Exception {
        return open(type, started(type));
    }

    /** Waits for the next started screen and checks its class. */
    Intent started(Class<?> type) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Taps the view showing exactly this text, or the row holding it. */
    void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.equals(((TextView) view).getText().toString())) {
                while (view != null && !view.hasOnClickListeners()) {
                    view = view.getParent() instanceof View ? (View) view.getParent() : null;
                }
                if (view != null) {
                    view.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The content of the dialog shown last. */
    View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The first view of this type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    SharePreferenceUtil cache() {
        return SharePreferenceUtil.getInstance(app);
    }

    /** Logs in through the API: null when accepted, else the server's message. */
    String loginRefusal(String user, String password) throws Exception {
        try {
            fetch(UserInfo.class, callback -> ShopApi.login(user, password, callback));
            return null;
        } catch (AssertionError refused) {
            return refused.getMessage();
        }
    }

    /** The signed-in user's profile as api/user/info gives it. */
    UserInfo.UserinfoBean serverUser() throws Exception {
        return fetch(UserInfo.class, callback -> ShopApi.getUserInfo(cache().getLoginToken(), callback)).getUserinfo();
    }
}
