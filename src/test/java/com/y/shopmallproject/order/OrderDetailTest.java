/*
 * Opens the order detail and logistics screens the way the my-orders list does, then builds each
 * from the captured intent to check what it shows. The detail lists the to-review seed order's
 * goods, its address and a price summary; the logistics screen shows the shipped seed order's
 * carrier and trace.
 */
package com.y.shopmallproject.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.data.entity.LogisticsContentBean;
import com.y.shopmallproject.shop.ui.LogisticsActivity;
import com.y.shopmallproject.shop.ui.MyOrderActivity;
import com.y.shopmallproject.shop.ui.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs: see an order's detail and its logistics, opened from the order list. */
public class OrderDetailTest extends OrderTestBase {

    @Test
    public void theGoodsAreaOpensTheOrderDetail() throws Exception {
        login();
        MyOrderActivity orders = openOrders(4);
        // The goods area of a card, not a bottom button, starts the detail with that order's id.
        cards(orders, 4).get(0).findViewById(R.id.good_layout).performClick();
        Intent open = started(OrderDetailActivity.class);
        assertEquals(TO_REVIEW, open.getStringExtra("orderId"));

        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        RecyclerView goods = screen.findViewById(R.id.list);
        // The detail loads asynchronously, so the test waits for the goods list to get an adapter
        // before laying it out.
        waitFor(() -> goods.getAdapter() != null);
        layout(goods);
        assertEquals(2, goods.getChildCount());
        assertEquals("每日坚果礼盒 750g", text(goods.getChildAt(0), R.id.tv_name));
        assertEquals("￥89.00", text(goods.getChildAt(0), R.id.tv_price));
        assertEquals("碎花连衣裙", text(goods.getChildAt(1), R.id.tv_name));
        assertEquals("x1", text(goods.getChildAt(1), R.id.tv_num));
        assertEquals("收货地址:广东省深圳市南山区科技园路1号", text(screen, R.id.textView10));
        // The summary joins order number, time, goods amount, freight and amount paid with line
        // breaks; with no freight, goods and paid are both 248.00.
        assertEquals("订单编号：" + TO_REVIEW + "\n下单时间：2024-05-02 09:00:00\n商品金额：￥248.00\n运费：￥0\n实付款：￥248.00",
                text(screen, R.id.count_price_descri));
    }

    @Test
    public void logisticsShowsTheTraceNewestFirst() throws Exception {
        login();
        MyOrderActivity orders = openOrders(3);
        button(cards(orders, 3).get(0), "查看物流").performClick();
        Intent open = started(LogisticsActivity.class);
        assertEquals(SHIPPED, open.getStringExtra("orderId"));

        LogisticsActivity screen = Robolectric.buildActivity(LogisticsActivity.class, open).setup().get();
        ListView trace = screen.findViewById(R.id.list);
        waitFor(() -> trace.getAdapter().getCount() == 3);
        assertEquals("物流公司：顺丰速运\n运单号：SF1000000003", text(screen, R.id.title));
        // Position 0 holds the newest entry, the shipment, and position 2 the oldest, the order
        // submission.
        View newest = trace.getAdapter().getView(0, null, trace);
        assertEquals("商家已发货 顺丰速运 SF1000000003", text(newest, R.id.content));
        assertEquals("订单已提交", ((LogisticsContentBean.DataBean.InfoBean) trace.getAdapter().getItem(2)).getContent());
    }
}
