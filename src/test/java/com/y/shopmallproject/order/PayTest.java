/*
 * Checks the pay screen as the order list starts it, with the seed unpaid order's id, 69.8 and
 * is_money 0, and then the result screen on its own. Here Alipay answers that the order is unpaid
 * and WeChat has no app to send to, so neither path moves the order off send type 0. The result
 * screen's button leads home after success and back to my orders after failure.
 */
package com.y.shopmallproject.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.MainActivity;
import com.y.shopmallproject.shop.ui.MyOrderActivity;
import com.y.shopmallproject.shop.ui.PayActivity;
import com.y.shopmallproject.shop.ui.PayResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs: pay an order (Alipay answers unpaid, WeChat has no app here) and see the payment result. */
public class PayTest extends OrderTestBase {

    /** As the order list's 立即付款 opens it: the seed unpaid order, 2 x 29.90 + 10 freight. */
    private PayActivity open(String payType) {
        Intent start = new Intent(app, PayActivity.class).putExtra("orderId", UNPAID).putExtra("price", 69.8f).putExtra("is_money", 0);
        // Without a payType extra the screen checks Alipay, as the first test asserts.
        if (payType != null) {
            start.putExtra("payType", payType);
        }
        return Robolectric.buildActivity(PayActivity.class, start).setup().get();
    }

    @Test
    public void alipayAnswersUnpaidAndTheResultPageShowsTheFailure() throws Exception {
        login();
        PayActivity screen = open(null);
        assertEquals("￥69.8", text(screen, R.id.priceStr));
        assertTrue(((CheckBox) screen.findViewById(R.id.recharge_zhifubao_cb)).isChecked());
        screen.findViewById(R.id.dialog_confirm_pay).performClick();
        waitFor(screen::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Intent result = started(PayResultActivity.class);
        // pay 0 marks failure for the result page; the order stays at send type 0 and the balance
        // at 5000.00.
        assertEquals(0, result.getIntExtra("pay", -1));
        assertEquals(UNPAID, result.getStringExtra("order_id"));
        assertEquals(0, order(UNPAID).getSend_type());
        assertEquals("5000.00", money());
    }

    @Test
    public void wechatGetsThePaymentDataButSendsNothingWithoutTheApp() throws Exception {
        login();
        PayActivity screen = open("weixin");
        assertTrue(((CheckBox) screen.findViewById(R.id.recharge_wechat_cb)).isChecked());
        View confirm = screen.findViewById(R.id.dialog_confirm_pay);
        confirm.performClick();
        // The confirm button is disabled while the payment data is fetched and enabled again once
        // it arrives.
        assertFalse(confirm.isEnabled());
        waitFor(confirm::isEnabled);
        // The pause and the extra wait give any late reply room to be handled before checking that
        // the screen stayed open and started nothing.
        Thread.sleep(200);
        waitFor(() -> true);
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, order(UNPAID).getSend_type());
    }

    @Test
    public void resultPageLeadsHomeAfterSuccessAndToTheOrdersAfterFailure() {
        Intent paid = new Intent(app, PayResultActivity.class).putExtra("pay", 1).putExtra("price", 69.8f).putExtra("order_id", UNPAID);
        PayResultActivity success = Robolectric.buildActivity(PayResultActivity.class, paid).setup().get();
        assertEquals("支付成功！", text(success, R.id.tvPayResult));
        assertEquals("69.8", text(success, R.id.totalPrice));
        // On success the button opens MainActivity on its home tab and finishes the result screen.
        success.findViewById(R.id.submit).performClick();
        Intent home = started(MainActivity.class);
        assertEquals("home", home.getStringExtra("tabStr"));
        assertTrue(success.isFinishing());

        Intent unpaid = new Intent(app, PayResultActivity.class).putExtra("pay", 0).putExtra("price", 69.8f).putExtra("order_id", UNPAID);
        PayResultActivity failure = Robolectric.buildActivity(PayResultActivity.class, unpaid).setup().get();
        assertEquals("支付失败", text(failure, R.id.tvPayResult));
        // On failure the price row keeps its space but is hidden, and the button leads back to the
        // order list.
        assertEquals(View.INVISIBLE, failure.findViewById(R.id.priceLayout).getVisibility());
        assertEquals("返回订单页", text(failure, R.id.submit));
        failure.findViewById(R.id.submit).performClick();
        started(MyOrderActivity.class);
        assertTrue(failure.isFinishing());
    }
}
