/*
 * Checks the product detail screen against the server's data: the title, price, sales and first
 * comment of two products; the parameter dialog; the description image preview; the favourite
 * heart both logged in and logged out; and the full comment list with its photo preview. Each
 * detail comes from openDetail, which returns only once the title has text. Started screens are
 * read from the intents Robolectric records rather than by running them, except
 * CommentListActivity, which is built from its intent.
 */
package com.y.shopmallproject.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.CollectionBean;
import com.y.shopmallproject.shop.ui.CommentListActivity;
import com.y.shopmallproject.shop.ui.LoginActivity;
import com.y.shopmallproject.shop.ui.ProductDetailActivity;
import com.y.shopmallproject.shop.view.GoodParamListDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

/** Jobs 1, 2 and 5 of issue 6: the product detail, the favourite heart and all comments. */
public class ProductDetailTest extends ProductTestBase {

    @Test
    public void detailShowsTheProductFromTheServer() throws Exception {
        // Columns per row: product id, title, price, sales line, first commenter and comment text.
        String[][] expected = {
                {"1", "星耀智能手机 X1", "￥1999.00", "销量 356件", "小红", "手机很流畅，拍照清晰。"},
                {"2", "简约老人手机 大字大声", "￥199.00", "销量 120件", "小明", "字大声音大，家里老人很喜欢。"}};
        for (String[] product : expected) {
            ProductDetailActivity detail = openDetail(Integer.parseInt(product[0]));
            View root = detail.getWindow().getDecorView();
            assertEquals(product[1], text(root, R.id.title));
            assertEquals(product[2], text(root, R.id.cost));
            assertEquals(product[3], text(root, R.id.sale_count));
            // The comment ids are searched only under comment_list, so only the comment block is
            // read.
            View comments = detail.findViewById(R.id.comment_list);
            assertEquals(product[4], text(comments, R.id.textView4));
            assertEquals(product[5], text(comments, R.id.textView8));
        }
    }

    @Test
    public void parametersShowWithoutSpecsAndADescriptionImagePreviewsItself() throws Exception {
        // Product 2 has no specs. Its parameter row opens GoodParamListDialog, whose first row is
        // checked.
        ProductDetailActivity plain = openDetail(2);
        plain.findViewById(R.id.paramLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GoodParamListDialog && dialog.isShowing());
        // The dialog's list has no child rows until it is laid out.
        layout(dialog.getWindow().getDecorView());
        View row = ((RecyclerView) dialog.findViewById(R.id.list)).getChildAt(0);
        assertEquals("品牌", text(row, R.id.paramName));
        assertEquals("福寿", text(row, R.id.paramContent));

        ProductDetailActivity detail = openDetail(1);
        ViewGroup images = detail.findViewById(R.id.baobei_imges_desc);
        assertEquals(2, images.getChildCount());
        // Tapping the second image must open the preview at index 1. The -1 default shows when the
        // extra is missing.
        images.getChildAt(1).performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("CURRENT_ITEM", -1));
    }

    @Test
    public void heartAddsAndRemovesFavouritesOnTheServer() throws Exception {
        login();
        // Product 1 is not yet a favourite, so one tap adds it without asking.
        openDetail(1).findViewById(R.id.iv_baby_collection).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        ProductDetailActivity loved = openDetail(3);
        loved.findViewById(R.id.iv_baby_collection).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // The server list must show 1 added, 3 removed and 9 left untouched.
        List<Integer> loves = new ArrayList<>();
        for (CollectionBean.DataBean love : fetch(CollectionBean.class, c -> ShopApi.getCollectionGoods(token(), c)).getData()) {
            loves.add(love.getP_id());
        }
        assertTrue(loves.contains(1));
        assertFalse(loves.contains(3));
        assertTrue(loves.contains(9));
    }

    @Test
    public void loggedOutTheHeartGoesToLoginAndKeepsTheDetail() throws Exception {
        ProductDetailActivity detail = openDetail(1);
        detail.findViewById(R.id.iv_baby_collection).performClick();
        // peek does not consume the intent, so the getNextStartedActivity below still receives it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> true);
        // After the login intent nothing else may start, and the detail must stay open.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void allCommentsListsEachProductsComments() throws Exception {
        String[][] expected = {{"1", "小红", "手机很流畅，拍照清晰。"}, {"2", "小明", "字大声音大，家里老人很喜欢。"}};
        for (String[] product : expected) {
            ProductDetailActivity detail = openDetail(Integer.parseInt(product[0]));
            detail.findViewById(R.id.all_comment).performClick();
            Intent intent = shadowOf(detail).getNextStartedActivity();
            // CommentListActivity is built from the intent the all-comments view started, so it
            // receives the same product id.
            CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
            RecyclerView list = comments.findViewById(R.id.list);
            layout(list);
            waitFor(() -> true);
            // Each of these products has exactly one comment.
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(product[1], text(list.getChildAt(0), R.id.textView4));
            assertEquals(product[2], text(list.getChildAt(0), R.id.textView8));
            // Only product 1's comment carries photos. Tapping the first one must open the
            // preview.
            if (product[0].equals("1")) {
                RecyclerView photos = list.getChildAt(0).findViewById(R.id.imglist);
                photos.getChildAt(0).performClick();
                Intent preview = shadowOf(comments).getNextStartedActivity();
                assertEquals(PhotoPagerActivity.class.getName(), preview.getComponent().getClassName());
            }
        }
    }
}
