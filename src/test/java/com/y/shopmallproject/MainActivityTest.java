/*
 * Checks MainActivity's tab switching against the test server. Fragments are looked up by the tags
 * home, classify, cart and user, and a tab counts as shown when its fragment is visible. The
 * launch test expects only the home tab to exist. The second test signs in, selects each other tab
 * in turn, then sends a new intent with tabStr set to home and expects the home fragment to be
 * shown again.
 */
package com.y.shopmallproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.fragment.ClassifyFragment;
import com.y.shopmallproject.shop.fragment.MainHomeFragment;
import com.y.shopmallproject.shop.fragment.ShopCartFragment;
import com.y.shopmallproject.shop.fragment.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends ShopTestBase {

    @Test
    public void launcherOpensTheHomeTab() {
        // Resolving the package's launch intent also proves that the manifest makes MainActivity
        // the launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertTrue(tab(activity, "home") instanceof MainHomeFragment);
        assertTrue(tab(activity, "home").isVisible());
        assertTrue(activity.findViewById(R.id.tab_home).isSelected());
        assertNull("other tabs wait for their first selection", tab(activity, "user"));
    }

    @Test
    public void eachTabOpensWhenSelectedAndTabStrBringsHomeBack() throws Exception {
        // Signing in before the activity is built lets the cart and user tabs start logged in.
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        int[] ids = {R.id.tab_classify, R.id.tab_cart, R.id.tab_user};
        String[] tags = {"classify", "cart", "user"};
        Class<?>[] types = {ClassifyFragment.class, ShopCartFragment.class, UserFragment.class};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            // A condition that is already true idles the main looper once and returns, so posted
            // fragment transactions finish before the checks.
            waitFor(() -> true);
            assertTrue(types[i].isInstance(tab(activity, tags[i])));
            assertTrue(tab(activity, tags[i]).isVisible());
            // The home fragment must stay in the fragment manager while hidden; if it were
            // removed, this line would throw instead of failing the assertion.
            assertFalse(tab(activity, "home").isVisible());
        }

        // newIntent hands the intent to the running activity through onNewIntent rather than
        // starting a second screen.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("tabStr", "home"));
        waitFor(() -> true);
        assertTrue(tab(activity, "home").isVisible());
        assertFalse(tab(activity, "user").isVisible());
        // The tab switch must reuse this activity, not finish it.
        assertFalse(activity.isFinishing());
    }

    private static Fragment tab(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
