package com.y.shopmallproject.product;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.ShopTestBase;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.ShopCartEntity;
import com.y.shopmallproject.shop.ui.ProductDetailActivity;

import org.robolectric.Robolectric;

import java.util.List;

/** Helpers of the product and cart tests: the detail screen, its spec popup and the server's state. */
abstract class ProductTestBase extends ShopTestBase {

    /** Opens a product's detail as a product card does, once the server's answer is shown. */
    protected ProductDetailActivity openDetail(int id) throws Exception {
        Intent intent = new Intent(app, ProductDetailActivity.class).putExtra("id", id);
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.title);
        waitFor(() -> title.getText().length() > 0);
        return activity;
    }

    /** Opens the spec popup with this button of the detail and taps the given value in each row. */
    protected View choose(ProductDetailActivity detail, int button, String... values) {
        detail.findViewById(button).performClick();
        View pop = popup();
        for (int row = 0; row < values.length; row++) {
            label(pop, row, values[row]).performClick();
        }
        return pop;
    }

    /** The content of the spec popup last shown, laid out as on a phone screen. */
    protected View popup() {
        View content = shadowOf(app).getLatestPopupWindow().getContentView();
        layout(content);
        return content;
    }

    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The label with this text in the popup's row of choices. */
    protected static TextView label(View popup, int row, String text) {
        RecyclerView list = popup.findViewById(R.id.list);
        ViewGroup labels = list.getChildAt(row).findViewById(R.id.lineBreakLayout);
        for (int i = 0; i < labels.getChildCount(); i++) {
            TextView label = (TextView) labels.getChildAt(i);
            if (text.contentEquals(label.getText())) return label;
        }
        throw new AssertionError("no label " + text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected List<ShopCartEntity.DataBean> cartLines() throws Exception {
        return fetch(ShopCartEntity.class, c -> ShopApi.getShopCartList(token(), c)).getData();
    }
}
