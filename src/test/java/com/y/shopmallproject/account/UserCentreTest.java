/*
 * Opens MainActivity on the user tab and checks the tab fragment's view. It covers the cached name
 * and level, the balance and service phone that load afterwards, and the customer service dialog.
 * It also covers each grid cell and button that starts another screen.
 */
package com.y.shopmallproject.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.MainActivity;
import com.y.shopmallproject.shop.ui.ManageAddressActivity;
import com.y.shopmallproject.shop.ui.MyCollectionActivity;
import com.y.shopmallproject.shop.ui.MyCommentListActivity;
import com.y.shopmallproject.shop.ui.MyOrderActivity;
import com.y.shopmallproject.shop.ui.MyUserInfoActivity;
import com.y.shopmallproject.shop.ui.RechargeActivity;
import com.y.shopmallproject.shop.ui.SettingActivity;
import com.y.shopmallproject.shop.ui.SpecialClassificationListActivity;

import org.junit.Test;

/** Job 8: the user centre tab. */
public class UserCentreTest extends AccountTestBase {

    @Test
    public void userCentreShowsTheUserAndOpensItsScreens() throws Exception {
        login();
        MainActivity main = open(MainActivity.class, new Intent().putExtra("tabStr", "user"));
        View tab = main.getSupportFragmentManager().findFragmentByTag("user").getView();
        assertEquals("小明", text(tab, R.id.name));
        assertEquals("企业会员", text(tab, R.id.tv_level));
        // Balance and service line arrive after the tab is shown, so both are waited for in one
        // condition.
        waitFor(() -> "5000.00".equals(text(tab, R.id.tv_yue)) && text(tab, R.id.tv_service).contains("400-800-8888"));

        tab.findViewById(R.id.ll_show_dialog).performClick();
        assertEquals("示例商城有限公司", text(dialog(), R.id.tv_name));
        tap(dialog(), "微信客服");
        // Tapping WeChat service makes the latest dialog show the QR image.
        assertTrue(dialog().findViewById(R.id.ivQr).isShown());

        GridView grid = tab.findViewById(R.id.gridView_user);
        assertEquals(9, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        // The first grid cell opens the order list at index 1, while the "all" button further down
        // opens it at index 0.
        assertEquals(1, started(MyOrderActivity.class).getIntExtra("index", -1));
        // Grid positions 4 to 8 map in order to these five screens: i = 0 taps 4 and i = 4 taps 8.
        // Positions 1 to 3 are not tapped.
        Class<?>[] screens = {MyCollectionActivity.class, SpecialClassificationListActivity.class,
                ManageAddressActivity.class, MyCommentListActivity.class, RechargeActivity.class};
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, 4 + i, 4 + i);
            started(screens[i]);
        }
        tab.findViewById(R.id.all).performClick();
        assertEquals(0, started(MyOrderActivity.class).getIntExtra("index", -1));
        tab.findViewById(R.id.user_avatar).performClick();
        started(MyUserInfoActivity.class);
        tab.findViewById(R.id.setting).performClick();
        started(SettingActivity.class);
    }
}
