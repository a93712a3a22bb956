/*
 * Exercises the spec popup opened from the detail's add-to-cart, buy-now and spec views. choose()
 * taps one label per spec row, then the popup's price, stock and count are checked. Lines added to
 * the cart are read back from the server with line(). Buy-now is judged from the
 * ConfirmOrderActivity intent via bought(). Stock rules show as disabled labels and a capped
 * count.
 */
package com.y.shopmallproject.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.data.entity.ShopCartEntity;
import com.y.shopmallproject.shop.ui.ConfirmOrderActivity;
import com.y.shopmallproject.shop.ui.LoginActivity;
import com.y.shopmallproject.shop.ui.ProductDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 and 4 of issue 6: choosing a spec in BabyPopWindow, adding to the cart and buying now. */
public class SpecPopupTest extends ProductTestBase {

    @Test
    public void choosingAFullSpecAddsTheCartLine() throws Exception {
        login();
        // Product 5 in black and XL costs 65.00 and has a stock of 20.
        View pop = choose(openDetail(5), R.id.put_in, "黑色", "XL");
        assertEquals("65.00", text(pop, R.id.price));
        assertEquals("20", text(pop, R.id.all_count));
        // Raises the count from 1 to 2 before confirming.
        pop.findViewById(R.id.pop_add).performClick();
        pop.findViewById(R.id.pop_ok).performClick();
        waitFor(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));

        // Clears the first success toast, so the next wait needs a fresh one.
        ShadowToast.reset();
        // Product 2 has no specs, so its add button adds one piece at once, without the popup.
        openDetail(2).findViewById(R.id.put_in).performClick();
        waitFor(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));

        ShopCartEntity.DataBean shirt = line(5), phone = line(2);
        assertEquals(2, shirt.getCount());
        // The cart keeps the spec ids without a trailing comma, while the buy-now extra checked
        // below carries one.
        assertEquals("106,205", shirt.getVid());
        assertEquals(1, phone.getCount());
    }

    @Test
    public void buyNowStartsConfirmOrderWithTheChosenSpecAndCount() throws Exception {
        login();
        ProductDetailActivity detail = openDetail(1);
        View pop = choose(detail, R.id.buy_now, "白色", "256G");
        pop.findViewById(R.id.pop_add).performClick();
        pop.findViewById(R.id.pop_ok).performClick();
        JsonObject phone = bought(detail);
        assertEquals("1", phone.get("pid").getAsString());
        assertEquals(2, phone.get("count").getAsInt());
        assertEquals("102,202,", phone.get("vid").getAsString());

        ProductDetailActivity plain = openDetail(2);
        plain.findViewById(R.id.buy_now).performClick();
        JsonObject oldPhone = bought(plain);
        assertEquals("2", oldPhone.get("pid").getAsString());
        assertEquals(1, oldPhone.get("count").getAsInt());
        // A product without specs passes an empty vid.
        assertEquals("", oldPhone.get("vid").getAsString());
    }

    @Test
    public void combinationsOutOfStockAreGreyedAndTheCountIsCappedByStock() throws Exception {
        login();
        // No values are given, so choose() only opens the popup from the spec view.
        View pop = choose(openDetail(7), R.id.roleLayout);
        // Row 0 holds colours and row 1 holds sizes.
        TextView blue = label(pop, 0, "蓝色"), small = label(pop, 1, "S"), medium = label(pop, 1, "M");
        blue.performClick();
        // Blue has no S in stock, so choosing blue disables S but keeps M.
        waitFor(() -> !small.isEnabled());
        assertTrue(medium.isEnabled());
        // A second tap on blue deselects it, re-enables S and shows the stock over all
        // combinations, 27.
        blue.performClick();
        waitFor(small::isEnabled);
        assertEquals("27", text(pop, R.id.all_count));

        blue.performClick();
        medium.performClick();
        assertEquals("169.00", text(pop, R.id.price));
        // Eight taps from a count of 1 would reach 9, but blue M has only 6 in stock, so the count
        // stops there.
        for (int i = 0; i < 8; i++) {
            pop.findViewById(R.id.pop_add).performClick();
        }
        assertEquals("6", text(pop, R.id.pop_num));
    }

    @Test
    public void withoutAFullSpecOrLoggedOutNothingIsAdded() throws Exception {
        // Only the colour is chosen, so confirming must be refused with a prompt.
        View pop = choose(openDetail(5), R.id.put_in, "白色");
        pop.findViewById(R.id.pop_ok).performClick();
        assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());

        // Logged out, the add button goes to login and nothing is added.
        openDetail(2).findViewById(R.id.put_in).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(ShadowToast.showedToast("加入成功"));
    }

    /**
     * Returns the first server line with this product id, or fails the test if none exists.
     */
    private ShopCartEntity.DataBean line(int pid) throws Exception {
        for (ShopCartEntity.DataBean line : cartLines()) {
            if (line.getPid() == pid) return line;
        }
        throw new AssertionError("no cart line for " + pid);
    }

    private static JsonObject bought(ProductDetailActivity detail) {
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // The default is true, so the extra must be present and explicitly false for a direct
        // purchase.
        assertFalse(order.getBooleanExtra("isCart", true));
        return JsonParser.parseString(order.getStringExtra("jsonCart")).getAsJsonArray().get(0).getAsJsonObject();
    }
}
