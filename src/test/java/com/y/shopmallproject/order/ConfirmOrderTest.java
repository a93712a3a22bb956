/*
 * Drives the order confirmation screen under Robolectric against the test server and checks both
 * what it shows and what the server stored afterwards. open starts the screen with an isCart flag
 * and a jsonCart list, then waits for the quote to bind a goods row. row re-lays the list on each
 * call and finds a row by view id and text. The tests click through address, quantity, balance,
 * promotion and pay type, then read the order, balance and cart back through the base class
 * helpers, after logging in so every request carries a token.
 */
package com.y.shopmallproject.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.ReceiveAddressEntity;
import com.y.shopmallproject.shop.data.entity.ShopCartEntity;
import com.y.shopmallproject.shop.ui.ConfirmOrderActivity;
import com.y.shopmallproject.shop.ui.ManageAddressActivity;
import com.y.shopmallproject.shop.ui.PayActivity;
import com.y.shopmallproject.shop.ui.PayResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: confirm and place an order (cart checkout and buy-now), paid from the balance or sent on to pay. */
public class ConfirmOrderTest extends OrderTestBase {

    /**
     * Cart entries in the JSON shape the screen reads from its jsonCart extra; the tests show pid
     * 1 as the phone row with count 1 and pid 10 as the biscuit row with count 2.
     */
    private static final String SEED_CART = "[{\"pid\":\"1\",\"count\":1,\"vid\":\"101,201\"},{\"pid\":\"10\",\"count\":2,\"vid\":\"\"}]";

    private ConfirmOrderActivity screen;
    private RecyclerView list;

    /**
     * The quote arrives asynchronously, so open waits for the first goods row instead of asserting
     * right after setup.
     */
    private void open(boolean isCart, String jsonCart) throws Exception {
        Intent start = new Intent(app, ConfirmOrderActivity.class).putExtra("isCart", isCart).putExtra("jsonCart", jsonCart);
        screen = Robolectric.buildActivity(ConfirmOrderActivity.class, start).setup().get();
        list = screen.findViewById(R.id.list);
        waitFor(() -> row(R.id.tv_name, null) != null);
    }

    /** The laid-out row holding view id (whose text is the given one, if any). */
    private View row(int id, String withText) {
        // Laying out on every call binds rows that appeared since the last lookup, such as those
        // added after the quote or an address change.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A null withText matches the first row carrying the id at all; otherwise the text
            // under that id must match exactly.
            if (row.findViewById(id) != null && (withText == null || withText.equals(text(row, id)))) {
                return row;
            }
        }
        // Callers chain findViewById on the result, so a missing row ends the test with a
        // NullPointerException rather than an assertion message.
        return null;
    }

    @Test
    public void cartCheckoutWithAnotherAddressPaidFromTheBalance() throws Exception {
        login();
        open(true, SEED_CART);
        // Before any choice the total is 2058.8: the phone once plus the biscuit twice.
        assertEquals("收货地址:广东省深圳市南山区科技园路1号", text(list, R.id.textView10));
        assertEquals("2", text(row(R.id.tv_name, "黄油曲奇饼干"), R.id.tv_num));
        assertEquals("￥2058.8", text(screen, R.id.cost));

        // pick the second address through the address list in select mode
        row(R.id.address, null).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ManageAddressActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("isSelect", false));
        ReceiveAddressEntity.DataBean second = new ReceiveAddressEntity.DataBean();
        second.id = 2;
        // The returned entity carries only id 2, yet the screen then shows the full second
        // address, so that text comes from the id alone.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", second));
        waitFor(() -> text(list, R.id.textView10).equals("收货地址:浙江省杭州市西湖区文三路100号"));

        // one more phone, then the balance covers all and hides the pay types
        row(R.id.tv_name, "星耀智能手机 X1").findViewById(R.id.tv_add).performClick();
        assertEquals("2", text(row(R.id.tv_name, "星耀智能手机 X1"), R.id.tv_num));
        // One more phone moves the total from 2058.8 to 4057.8, so each phone adds 1999.0.
        assertEquals("￥4057.8", text(screen, R.id.cost));
        row(R.id.checkbox, null).findViewById(R.id.checkbox).performClick();
        // Ticking the balance leaves 0.00 to pay, because the 5000.00 balance covers 4057.8, and
        // the pay type choice is hidden as INVISIBLE.
        assertEquals("￥0.00", text(screen, R.id.cost));
        assertEquals(View.INVISIBLE, row(R.id.payType_layout, null).getVisibility());

        screen.findViewById(R.id.pay).performClick();
        waitFor(screen::isFinishing);
        Intent result = started(PayResultActivity.class);
        // pay 1 is the success value the result page reads; the price passed is the full 4057.8
        // taken from the balance, not the 0.00 shown.
        assertEquals(1, result.getIntExtra("pay", -1));
        assertEquals(4057.8f, result.getFloatExtra("price", 0), 0.001);
        String orderId = result.getStringExtra("order_id");
        // Send type 1 is the to-ship state, and the balance falls to 5000.00 − 4057.8 = 942.20; a
        // cart checkout also empties the cart.
        assertEquals(1, order(orderId).getSend_type());
        assertEquals(2, order(orderId).getData().get(0).getCount());
        assertEquals("浙江省杭州市西湖区文三路100号", order(orderId).getAddress().getAddress());
        assertEquals("942.20", money());
        assertTrue(fetch(ShopCartEntity.class, cb -> ShopApi.getShopCartList(token(), cb)).getData().isEmpty());
    }

    @Test
    public void buyNowWithPromotionAndAlipayGoesOnToPay() throws Exception {
        login();
        open(false, "[{\"pid\":\"2\",\"count\":1,\"vid\":\"\"}]");
        assertEquals("包邮", text(row(R.id.strLeft, "运费："), R.id.strRight));
        row(R.id.strLeft, "选择优惠活动：").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's choice is applied through the main looper, which is idled before the
        // promotion row and the total are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("满100减10", text(row(R.id.strLeft, "选择优惠活动："), R.id.strRight));
        assertEquals("￥189.0", text(screen, R.id.cost));
        // Choosing Alipay instead of the balance sends the order on to the pay screen with
        // is_money 0.
        row(R.id.zhifubao, null).findViewById(R.id.zhifubao).performClick();

        screen.findViewById(R.id.pay).performClick();
        waitFor(screen::isFinishing);
        Intent pay = started(PayActivity.class);
        assertEquals("alipay", pay.getStringExtra("payType"));
        assertEquals(0, pay.getIntExtra("is_money", -1));
        assertEquals(189f, pay.getFloatExtra("price", 0), 0.001);
        String orderId = pay.getStringExtra("orderId");
        // Send type 0 leaves the order unpaid at 189.00, the balance untouched, and buy-now leaves
        // both seed cart entries in place.
        assertEquals(0, order(orderId).getSend_type());
        assertEquals("189.00", order(orderId).getPay_price());
        assertEquals("5000.00", money());
        assertEquals(2, fetch(ShopCartEntity.class, cb -> ShopApi.getShopCartList(token(), cb)).getData().size());
    }

    @Test
    public void moreGoodsKeepExactAmountsAndTheCouponRowItsOwnColour() throws Exception {
        login();
        open(false, "[{\"pid\":\"10\",\"count\":2,\"vid\":\"\"}]");
        // Raising the biscuit from 2 to 3 gives goods of 3 × 29.90 = 89.70, shown with both
        // decimals, and a total of 99.7, 10 above the goods.
        row(R.id.tv_name, null).findViewById(R.id.tv_add).performClick();
        assertEquals("￥89.70", text(row(R.id.strLeft, "商品金额："), R.id.strRight));
        assertEquals("￥99.7", text(screen, R.id.cost));
        TextView coupon = row(R.id.strLeft, "优惠券：").findViewById(R.id.strRight);
        assertEquals("请选择", coupon.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.orange), coupon.getCurrentTextColor());
    }

    @Test
    public void quoteErrorsAndAMissingPayTypeStopTheOrder() throws Exception {
        login();
        Intent start = new Intent(app, ConfirmOrderActivity.class).putExtra("isCart", false)
                .putExtra("jsonCart", "[{\"pid\":\"2\",\"count\":101,\"vid\":\"\"}]");
        // 101 units of product 2 exceed its stock, so the quote fails with a toast naming the
        // product, and pay must then leave the screen open.
        ConfirmOrderActivity failed = Robolectric.buildActivity(ConfirmOrderActivity.class, start).setup().get();
        waitFor(() -> "商品「简约老人手机 大字大声」库存不足".equals(ShadowToast.getTextOfLatestToast()));
        failed.findViewById(R.id.pay).performClick();
        assertFalse(failed.isFinishing());

        open(false, "[{\"pid\":\"2\",\"count\":1,\"vid\":\"\"}]");
        // A good quote with no pay type chosen only toasts 请选择支付方式: the screen stays open and no
        // activity is started.
        screen.findViewById(R.id.pay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
