/*
 * Exercises the shopping cart, both as its own screen and as a tab of MainActivity. It covers
 * listing lines, changing counts, selecting rows and totals, deleting in edit mode, checking out
 * into ConfirmOrderActivity, the logged-out and empty states, and leaving while a delete runs.
 * Each test first calls show(), which binds root and list for row() and text(). Server state is
 * read back through cartLines(). The static selection fields in Data are cleared before every test
 * so one test's choices cannot leak into the next.
 */
package com.y.shopmallproject.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.MainActivity;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.Data;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.ShopCartEntity;
import com.y.shopmallproject.shop.data.entity.Token;
import com.y.shopmallproject.shop.ui.ConfirmOrderActivity;
import com.y.shopmallproject.shop.ui.LoginActivity;
import com.y.shopmallproject.shop.ui.ShopCartActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Jobs 6 and 7 of issue 6: the cart (tab and /shop/cart) and checking out its selected rows. */
public class CartTest extends ProductTestBase {

    /**
     * Decor view of the screen last passed to show(). The text lookups and button clicks search
     * under it.
     */
    private View root;
    /**
     * Set together with root. row() indexes its attached children.
     */
    private RecyclerView list;

    /**
     * Runs before every test because these fields are static and outlive each activity, so a
     * previous test's selection and total would otherwise carry over.
     */
    @Before
    public void clearSelection() {
        // The cart's selection is static: a new process starts with none.
        Data.arrayList_cart_id.clear();
        Data.checkedList.clear();
        Data.arrayList_cart_checked.clear();
        Data.arrayList_cart.clear();
        // The running total is reset with the lists so a fresh screen starts at zero.
        Data.Allprice_cart = 0;
    }

    @Test
    public void cartListsTheLinesAndChangesCountsSelectionAndTotal() throws Exception {
        login();
        // The cart button on product 1's detail must start ShopCartActivity. The recorded intent
        // is then used to build that screen.
        openDetail(1).findViewById(R.id.shop_cart_layout).performClick();
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(ShopCartActivity.class.getName(), route.getComponent().getClassName());
        // The logged-in cart holds two lines: the cookie line with count 2 first, then the phone.
        show(Robolectric.buildActivity(ShopCartActivity.class, route).setup().get(), 2);
        assertEquals("黄油曲奇饼干", text(row(0), R.id.tv_name));
        assertEquals("2", text(row(0), R.id.num));
        assertEquals("星耀智能手机 X1", text(row(1), R.id.tv_name));
        assertEquals("￥1999.00", text(row(1), R.id.tv_price));

        // The plus and minus buttons change the count on the server. cartLines() reads it back
        // each time: 2 becomes 3, then 2 again.
        row(0).findViewById(R.id.add).performClick();
        waitFor(() -> ShadowToast.showedToast("修改成功"));
        assertEquals(3, cartLines().get(0).getCount());
        // Clears the first success toast, so the next wait cannot be met by it.
        ShadowToast.reset();
        row(0).findViewById(R.id.reduce).performClick();
        waitFor(() -> ShadowToast.showedToast("修改成功"));
        assertEquals(2, cartLines().get(0).getCount());

        // Worked total: the phone alone gives 1999.0. Selecting all adds the two cookies, which
        // contribute 59.8 (29.9 each), giving 2058.8. The total shows one decimal, unlike the row
        // price.
        row(1).findViewById(R.id.cb_choice).performClick();
        waitFor(() -> "合计：￥1999.0".equals(text(root, R.id.tv_cart_allprice)));
        root.findViewById(R.id.cb_cart_all).performClick();
        // the total follows the cart the change reloads
        waitFor(() -> "合计：￥2058.8".equals(text(root, R.id.tv_cart_allprice)));
        // Select-all changes the row state, so the list is laid out again before the first row's
        // checkbox is read.
        layout(list);
        assertTrue(((CheckBox) row(0).findViewById(R.id.cb_choice)).isChecked());
    }

    @Test
    public void editModeDeletesExactlyTheSelectedRows() throws Exception {
        login();
        // Adds product 2 with count 1 and no spec. The newest line is listed first, so rows 0 and
        // 2 are product 2 and the phone, and only product 10 should remain.
        fetch(Token.class, c -> ShopApi.addOrChangeShopCart(token(), 2, 1, "", c));
        show(Robolectric.buildActivity(ShopCartActivity.class).setup().get(), 3);
        root.findViewById(R.id.edit).performClick();
        layout(list);
        // Edit mode relabels the buy button as delete and makes it delete the checked rows.
        assertEquals("删除", text(root, R.id.tv_cart_buy_or_del));
        row(0).findViewById(R.id.cb_choice).performClick();
        row(2).findViewById(R.id.cb_choice).performClick();
        root.findViewById(R.id.tv_cart_buy_or_del).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        List<ShopCartEntity.DataBean> left = cartLines();
        assertEquals(1, left.size());
        assertEquals(10, left.get(0).getPid());
        // The dialog shown for the delete must be closed once the answer lands.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void checkoutStartsConfirmOrderWithTheSelectedRows() throws Exception {
        login();
        fetch(Token.class, c -> ShopApi.addOrChangeShopCart(token(), 2, 1, "", c));
        // The tabStr extra opens MainActivity on its cart tab, so checkout is tested there as
        // well.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("tabStr", "cart")).setup().get();
        show(main, 3);
        row(1).findViewById(R.id.cb_choice).performClick();
        row(2).findViewById(R.id.cb_choice).performClick();
        root.findViewById(R.id.tv_cart_buy_or_del).performClick();

        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getBooleanExtra("isCart", false));
        List<String> lines = new ArrayList<>();
        // jsonCart is a JSON array. Each line becomes pid x count : vid and the lines are compared
        // as a set, so order is ignored. For example, 10x2: is the cookie line with an empty vid,
        // and 1x1:101,201 is the phone with two spec ids.
        for (JsonElement line : JsonParser.parseString(order.getStringExtra("jsonCart")).getAsJsonArray()) {
            JsonObject o = line.getAsJsonObject();
            lines.add(o.get("pid").getAsString() + "x" + o.get("count").getAsInt() + ":" + o.get("vid").getAsString());
        }
        assertEquals(new HashSet<>(Arrays.asList("10x2:", "1x1:101,201")), new HashSet<>(lines));
    }

    @Test
    public void loggedOutOrEmptyCartsOfferLoginOrShopping() throws Exception {
        // Logged out, the list must load no lines at all.
        show(Robolectric.buildActivity(ShopCartActivity.class).setup().get(), 0);
        waitFor(() -> "去登录".equals(text(root, R.id.tv_goShop)));
        assertEquals("还未登录，请先去登录", text(root, R.id.descri));
        assertEquals(View.GONE, list.getVisibility());
        root.findViewById(R.id.tv_goShop).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the cart loads twice (created, resumed): let the second not-logged-in answer land first
        Thread.sleep(300);
        waitFor(() -> true);

        login();
        // Empties the server cart line by line so the next screen shows the empty state.
        for (ShopCartEntity.DataBean line : cartLines()) {
            fetch(Token.class, c -> ShopApi.deleteShopCart(token(), line.getCart_id(), c));
        }
        show(Robolectric.buildActivity(ShopCartActivity.class).setup().get(), 0);
        waitFor(() -> "去逛逛".equals(text(root, R.id.tv_goShop)));
        assertEquals("购物车里空空如也，快去选购吧~", text(root, R.id.descri));
        root.findViewById(R.id.tv_goShop).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The empty-cart button returns through MainActivity with tabStr set to home.
        assertEquals("home", home.getStringExtra("tabStr"));
    }

    @Test
    public void deletingAfterLogoutEndsTheProgressAndShowsTheLoggedOutCart() throws Exception {
        login();
        show(Robolectric.buildActivity(ShopCartActivity.class).setup().get(), 2);
        root.findViewById(R.id.edit).performClick();
        layout(list);
        row(0).findViewById(R.id.cb_choice).performClick();
        // Clearing the saved token after the row is checked means the delete request itself meets
        // the logged-out answer.
        SharePreferenceUtil.getInstance(app).setLoginToken("");
        root.findViewById(R.id.tv_cart_buy_or_del).performClick();
        waitFor(() -> "去登录".equals(text(root, R.id.tv_goShop)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // showedToast searches every toast shown, not just the latest.
        assertTrue(ShadowToast.showedToast("请先登录"));
    }

    @Test
    public void aLineAddedAgainAfterDeletingEverythingStartsUnselected() throws Exception {
        // Every line is deleted first, so any selection left in Data belongs to lines that no
        // longer exist.
        ActivityController<ShopCartActivity> cart = deleteEverything();
        waitFor(() -> list.getAdapter().getItemCount() == 0);

        fetch(Token.class, c -> ShopApi.addOrChangeShopCart(token(), 1, 1, "101,201", c));
        // Pausing and resuming makes the screen load the cart again and pick up the phone line
        // just added.
        cart.pause().resume();
        show(cart.get(), 1);
        // The old select-all must not mark the new line.
        assertFalse(((CheckBox) row(0).findViewById(R.id.cb_choice)).isChecked());
        root.findViewById(R.id.cb_cart_all).performClick();
        // With only the phone in the cart, selecting all totals 1999.0.
        assertEquals("合计：￥1999.0", text(root, R.id.tv_cart_allprice));
    }

    @Test
    public void leavingWhileDeletingStillDeletesAndLetsTheAnswersLand() throws Exception {
        ActivityController<ShopCartActivity> cart = deleteEverything();
        // Destroys the screen while the delete is in flight. The server must still end empty, and
        // the late answers must reach a destroyed activity without failing the test.
        cart.pause().stop().destroy();
        waitFor(() -> cartLines().isEmpty());
        Thread.sleep(300);
        waitFor(() -> true);
    }

    /** Opens the seed user's cart of two lines and deletes them all in edit mode. */
    private ActivityController<ShopCartActivity> deleteEverything() throws Exception {
        login();
        ActivityController<ShopCartActivity> cart = Robolectric.buildActivity(ShopCartActivity.class).setup();
        show(cart.get(), 2);
        root.findViewById(R.id.edit).performClick();
        root.findViewById(R.id.cb_cart_all).performClick();
        root.findViewById(R.id.tv_cart_buy_or_del).performClick();
        return cart;
    }

    /** Waits for the cart of this screen to list its lines, laid out. */
    private void show(Activity activity, int lines) throws Exception {
        root = activity.getWindow().getDecorView();
        list = root.findViewById(R.id.list_view_cart);
        // Equality, not a minimum, so the wait also proves no extra lines were loaded.
        // RecyclerView creates child rows only during layout, which is why layout follows.
        waitFor(() -> list.getAdapter().getItemCount() == lines);
        layout(list);
    }

    /**
     * Child index equals adapter position only while the list is unscrolled. layout() gives it up
     * to 1920 px of height.
     */
    private View row(int position) {
        return list.getChildAt(position);
    }
}
