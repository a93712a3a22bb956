/*
 * Tests the review list. addReviews reaches the server's seed comments by reflection and appends
 * numbered copies of the seed user's review, each with one photo. The list shows newest first in
 * pages of 10, so after 11 copies the first page starts with copy 11 and load-more brings copy 1
 * and the original. The test reuses layOut and text from MyCollectionTest.
 */
package com.y.shopmallproject.mine;

import static com.y.shopmallproject.mine.MyCollectionTest.layOut;
import static com.y.shopmallproject.mine.MyCollectionTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.ShopTestBase;
import com.y.shopmallproject.shop.ui.MyCommentListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

/** Job: my reviews (list, photos open the preview, load-more asks the next page). */
public class MyCommentListTest extends ShopTestBase {

    /**
     * Looks up on the given class only, so each step passes the runtime class of the object it
     * reads.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Gives the seed user `count` more reviews with a photo each (copies of the seed one), newest last. */
    @SuppressWarnings("unchecked")
    private void addReviews(int count) throws Exception {
        Object shop = field(server.getClass(), "shop").get(server);
        Object seed = field(shop.getClass(), "seed").get(shop);
        List<Object> comments = (List<Object>) field(seed.getClass(), "comments").get(seed);
        // Index 1 of the seed comments is taken as the seed user's review that gets copied.
        Object mine = comments.get(1);
        Gson gson = new Gson();
        for (int i = 1; i <= count; i++) {
            // A Gson round trip makes an independent copy, so setting content and img changes
            // neither the original nor other copies.
            Object copy = gson.fromJson(gson.toJson(mine), mine.getClass());
            field(copy.getClass(), "content").set(copy, "追加评价" + i);
            // Each copy gets its own photo path numbered like its content.
            field(copy.getClass(), "img").set(copy, Collections.singletonList("/static/comment/" + i + ".png"));
            comments.add(copy);
        }
    }

    private static String content(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.comment_content)).getText().toString();
    }

    @Test
    public void listPhotosAndLoadMore() throws Exception {
        login();
        addReviews(11);
        MyCommentListActivity screen = Robolectric.buildActivity(MyCommentListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        // 1 seed review plus 11 copies makes 12, and the first page holds 10.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        layOut(list);
        // The first row must be the newest copy, 11, so order is newest first.
        waitFor(() -> "追加评价11".equals(text(list, 0, R.id.comment_content)));
        assertEquals("追加评价10", text(list, 1, R.id.comment_content));
        assertEquals("简约老人手机 大字大声", text(list, 1, R.id.pro_title));
        assertEquals("小明", text(list, 1, R.id.textView4));

        // The photo grid inside the first row; tapping its first photo opens the pager preview.
        RecyclerView photos = list.getChildAt(0).findViewById(R.id.imglist);
        photos.getChildAt(0).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), preview.getComponent().getClassName());

        // scrolled to the end: the next page brings the last two, not the first page again
        list.scrollBy(0, 100000);
        // 10 + 2 = 12: the second page brings copy 1 and the original seed review.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // Scrolling to the last position and idling lets the rows at 10 and 11 be bound;
        // findViewHolderForAdapterPosition in content returns null for a position that is not
        // bound.
        list.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("追加评价1", content(list, 10));
        // The original seed review is oldest, so it comes last.
        assertEquals("字大声音大，家里老人很喜欢。", content(list, 11));
    }
}
