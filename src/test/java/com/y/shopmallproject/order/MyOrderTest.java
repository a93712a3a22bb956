/*
 * Exercises the my-orders screen, whose pager holds one order list per tab: 0 all, 1 unpaid, 2 to
 * ship, 3 shipped, 4 to review. Tests open it on a tab through openOrders, read cards through
 * cards and tab, and press a card's bottom buttons by their text. After each action they wait for
 * the list to reload and check the order's send type on the server, which becomes -1 on cancel and
 * -2 on a return request. The paging tests add unpaid orders through the API, so the all tab holds
 * 11 orders, one more than its first load shows.
 */
package com.y.shopmallproject.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.LogisticsContentBean;
import com.y.shopmallproject.shop.data.entity.SubmitOrderBean;
import com.y.shopmallproject.shop.ui.MyOrderActivity;
import com.y.shopmallproject.shop.ui.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs: list my orders by state, and act on an order (each action reloads the list). */
public class MyOrderTest extends OrderTestBase {

    /**
     * The state label of an order card, such as 待付款 for unpaid.
     */
    private static String tag(View card) {
        return text(card, R.id.tag);
    }

    @Test
    public void tabsListTheSeedOrdersByState() throws Exception {
        login();
        MyOrderActivity screen = openOrders(1);
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        // Index 1 selects the unpaid tab, whose single seed order shows two biscuits at 2 × 29.90
        // + 10 freight = 69.80.
        assertEquals("待付款", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        List<View> unpaid = cards(screen, 1);
        assertEquals(1, unpaid.size());
        assertEquals("待付款", tag(unpaid.get(0)));
        assertEquals("2024-05-06 09:00:00", text(unpaid.get(0), R.id.time));
        assertEquals("共2件商品  合计：¥69.80(含运费¥10)", text(unpaid.get(0), R.id.count_price_descri));
        assertEquals("黄油曲奇饼干", text(unpaid.get(0), R.id.tv_name));

        // The all tab loads separately from the opened one, so the test waits for its seven seed
        // orders before reading the first and last cards.
        waitFor(() -> cards(screen, 0).size() == 7);
        List<View> all = cards(screen, 0);
        assertEquals("待付款", tag(all.get(0)));
        assertEquals("待发货", tag(all.get(1)));
        assertEquals("交易成功", tag(all.get(6)));

        tabs.getTabAt(2).select();
        // Tab 2 may still need to be created or loaded after selecting it, so the wait checks
        // both.
        waitFor(() -> tab(screen, 2) != null && cards(screen, 2).size() == 1);
        assertEquals("待发货", tag(cards(screen, 2).get(0)));
        assertEquals("2024-05-05 09:00:00", text(cards(screen, 2).get(0), R.id.time));
    }

    @Test
    public void payingOpensThePayScreenAndCancellingReloadsTheList() throws Exception {
        login();
        MyOrderActivity screen = openOrders(1);
        // Paying only starts the pay screen with the order id and 69.80, leaving the same card in
        // place to cancel.
        button(cards(screen, 1).get(0), "立即付款").performClick();
        Intent pay = started(PayActivity.class);
        assertEquals(UNPAID, pay.getStringExtra("orderId"));
        assertEquals(69.8f, pay.getFloatExtra("price", 0), 0.001);

        button(cards(screen, 1).get(0), "取消订单").performClick();
        waitFor(() -> cards(screen, 1).isEmpty());
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, order(UNPAID).getSend_type());

        // the emptied list can still be pulled down for what came since
        placeUnpaidOrder();
        RecyclerView list = tab(screen, 1);
        // A down at y 100 and an up at y 1000 form the pull-down gesture that refreshes the list
        // and picks up the order placed after it emptied.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 1000, 0));
        waitFor(() -> cards(screen, 1).size() == 1);
    }

    @Test
    public void aReturnNeedsAReason() throws Exception {
        login();
        MyOrderActivity screen = openOrders(2);
        // Confirming with the reason field empty only toasts 请输入退款原因 and leaves the order at send
        // type 1.
        button(cards(screen, 2).get(0), "退货").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入退款原因", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order(TO_SHIP).getSend_type());

        button(cards(screen, 2).get(0), "退货").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's field is found by a depth-first walk of its window's views.
        editText(dialog.getWindow().getDecorView()).setText("尺码不合适");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> cards(screen, 2).isEmpty());
        assertEquals("退货申请已提交", ShadowToast.getTextOfLatestToast());
        // With a reason the order moves to -2, leaves the to-ship tab, and the reason becomes the
        // first logistics entry behind a buyer-return prefix.
        assertEquals(-2, order(TO_SHIP).getSend_type());
        assertEquals("买家申请退货：尺码不合适", fetch(LogisticsContentBean.class,
                cb -> ShopApi.getLogisticsInfo(token(), TO_SHIP, cb)).getData().getInfo().get(0).getContent());
    }

    @Test
    public void eachTabLoadsMorePagesUpToItsOwnTotal() throws Exception {
        login();
        for (int i = 0; i < 4; i++) {
            placeUnpaidOrder();
        }
        MyOrderActivity screen = openOrders(0);
        // Four added orders give 11 in all and 5 unpaid; the all tab's first load shows ten, the
        // unpaid tab all five.
        waitFor(() -> cards(screen, 0).size() == 10 && tab(screen, 1) != null && cards(screen, 1).size() == 5);
        // another tab with a smaller total answers last
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        // Tab 2, whose total is 1, answers after the all tab, so the all tab's next load must
        // still go by its own total of 11.
        tabs.getTabAt(1).select();
        waitFor(() -> tab(screen, 2) != null && cards(screen, 2).size() == 1);
        tabs.getTabAt(0).select();

        RecyclerView all = tab(screen, 0);
        all.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        all.layout(0, 0, 1080, 1920);
        // Scrolling far past the end of a laid-out list triggers the next page, bringing the
        // adapter to 11.
        all.scrollBy(0, 100000);
        waitFor(() -> all.getAdapter().getItemCount() == 11);
    }

    @Test
    public void aLoggedOutOrFailedLoadEndsTheLoadingAndTheFailedPageIsAskedForAgain() throws Exception {
        // Without a login the all tab hides its loading layout and toasts 请先登录.
        MyOrderActivity out = Robolectric.buildActivity(MyOrderActivity.class, new Intent(app, MyOrderActivity.class)).setup().get();
        waitFor(() -> tab(out, 0) != null);
        assertEquals(View.GONE, ((View) tab(out, 0).getParent()).findViewById(R.id.aviLayout).getVisibility());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        login();
        for (int i = 0; i < 4; i++) {
            placeUnpaidOrder();
        }
        MyOrderActivity screen = openOrders(0);
        waitFor(() -> cards(screen, 0).size() == 10);
        RecyclerView all = tab(screen, 0);
        all.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        all.layout(0, 0, 1080, 1920);
        // the next page fails on an expired login
        SharePreferenceUtil.getInstance(app).setLoginToken("expired");
        all.scrollBy(0, 100000);
        waitFor(() -> token().isEmpty());
        login();
        // Scrolling up and back down asks again for the failed page, which with a fresh login
        // brings the count to 11.
        all.scrollBy(0, -500);
        all.scrollBy(0, 100000);
        waitFor(() -> all.getAdapter().getItemCount() == 11);
    }

    private void placeUnpaidOrder() throws Exception {
        // Places a buy-now order of one unit of product 13 with Alipay as pay type; nothing pays
        // it, so it stays unpaid.
        fetch(SubmitOrderBean.class, cb -> ShopApi.submitOrder(token(), false, "1", "[{\"pid\":\"13\",\"count\":1,\"vid\":\"\"}]",
                "alipay", 0, 0, 0, cb));
    }

    /**
     * Returns the first EditText under view in depth-first order, or null when the tree holds
     * none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
