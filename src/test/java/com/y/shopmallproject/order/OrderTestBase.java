package com.y.shopmallproject.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.ShopTestBase;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.OrderBean;
import com.y.shopmallproject.shop.data.entity.UserInfo;
import com.y.shopmallproject.shop.ui.MyOrderActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the order tests: server follow-up requests, laying out lists, reading texts. */
public abstract class OrderTestBase extends ShopTestBase {

    /** Seed orders of the seed user, one per state. */
    static final String UNPAID = "202405060900000001";
    static final String TO_SHIP = "202405050900000002";
    static final String SHIPPED = "202405040900000003";
    static final String TO_REVIEW = "202405020900000004";

    protected OrderBean.DataBeanX order(String orderId) throws Exception {
        return fetch(OrderBean.class, cb -> ShopApi.getOrderDetail(token(), orderId, cb)).getData();
    }

    protected String money() throws Exception {
        return fetch(UserInfo.class, cb -> ShopApi.getUserInfo(token(), cb)).getUserinfo().money;
    }

    /** Opens my orders on the given tab (0 all, 1 unpaid .. 4 to review) and waits for its list. */
    protected MyOrderActivity openOrders(int index) throws Exception {
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(app, MyOrderActivity.class).putExtra("index", index)).setup().get();
        waitFor(() -> tab(screen, index) != null && !cards(screen, index).isEmpty());
        return screen;
    }

    /** The order list of a tab, once the pager has made it. */
    protected static LRecyclerView tab(MyOrderActivity screen, int index) {
        layout(screen.getWindow().getDecorView());
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.list);
    }

    /** The order cards a tab shows. */
    protected static List<View> cards(MyOrderActivity screen, int index) {
        RecyclerView list = tab(screen, index);
        layout(list);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            cards.add(list.getChildAt(i));
        }
        return cards;
    }

    /** The card's bottom button with this text. */
    protected static View button(View card, String name) {
        ViewGroup buttons = card.findViewById(R.id.bottomBtnLayout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (name.equals(((TextView) buttons.getChildAt(i)).getText().toString())) {
                return buttons.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + name);
    }

    /** The activity the app started last, by a screen or through the router, checked to be the expected one. */
    protected Intent started(Class<? extends Activity> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Lays the view out on a tall screen, so that a list binds all its rows. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
