/*
 * Tests the favourites screen for a logged-in user. layOut and text are static helpers that
 * MyCommentListTest also imports: layOut gives a list a 480 by 4000 px frame so every row is
 * bound, and text reads a view from the laid-out child at a position. The first test opens a row's
 * product, deletes a row with its delete button, and opens a new screen to see that the server's
 * list shrank too. The second test empties the favourites through ShopApi and opens the screen
 * with the host on a closed port. It then pulls down twice, getting the empty message and then the
 * row that was added.
 */
package com.y.shopmallproject.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.ShopTestBase;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.Token;
import com.y.shopmallproject.shop.ui.MyCollectionActivity;
import com.y.shopmallproject.shop.ui.ProductDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job: my favourites (list, a row opens its product, swipe a row open and delete it, the list reloads). */
public class MyCollectionTest extends ShopTestBase {

    static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    static String text(RecyclerView list, int position, int id) {
        // getChildAt counts laid-out children, so the index matches the adapter position only
        // while the list sits at its top with all rows bound, as layOut ensures.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void listAndSwipeDelete() throws Exception {
        login();
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layOut(list);
        assertEquals("每日坚果礼盒 750g", text(list, 0, R.id.title));
        assertEquals("轻薄笔记本 Pro 14", text(list, 1, R.id.title));
        assertEquals("¥4999.00", text(list, 1, R.id.price));
        // A tap on the row's content area opens the product with its id, here 3 for the second
        // row.
        list.getChildAt(1).findViewById(R.id.content_layout).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("id", 0));

        // The delete button is clicked directly, without the swipe that would normally reveal it.
        list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        // The row leaves the adapter only together with the success toast, so both are awaited.
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getItemCount() == 1);

        // the server's love_pro has shrunk too: the screen opened afresh lists one
        MyCollectionActivity again = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView reopened = again.findViewById(R.id.list);
        waitFor(() -> reopened.getAdapter().getItemCount() == 1);
        layOut(reopened);
        assertEquals("轻薄笔记本 Pro 14", text(reopened, 0, R.id.title));
    }

    @Test
    public void aFailedOrEmptyLoadLetsTheListBePulledAgain() throws Exception {
        login();
        // Deleting the seed's two favourites, product ids 9 and 3, leaves the server's list empty.
        for (int pid : new int[]{9, 3}) {
            fetch(Token.class, c -> ShopApi.goodDeleteCollection(token(), pid, c));
        }
        System.setProperty("shop.host", "http://127.0.0.1:1/");
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        // The first load fails against the closed port, leaving the list empty and the failure
        // toast shown.
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("shop.host", server.baseUrl());
        RecyclerView list = screen.findViewById(R.id.list);
        layOut(list);
        pull(list);
        // With the host restored, a pull reloads; an empty answer shows the no-favourites toast
        // instead of rows.
        waitFor(() -> "您还未进行任何收藏".equals(ShadowToast.getTextOfLatestToast()));
        fetch(Token.class, c -> ShopApi.goodAddCollection(token(), 5, c));
        pull(list);
        // After product 5 is added, a second pull must still be able to reload and show it.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    private static void pull(RecyclerView list) {
        // A down at y=100 and an up at y=1000, 100 ms later, make a 900 px drag downward from the
        // top with no move events between.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 1000, 0));
    }
}
