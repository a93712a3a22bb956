package com.y.shopmallproject.shop.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.adapter.MyPagerAdapter;
import com.y.shopmallproject.shop.fragment.OrderListFragment;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;

import java.util.ArrayList;

/**
 * My orders: one OrderListFragment tab per order state; the int extra "index" (0 all .. 4 to review)
 * picks the first tab shown.
 */
@Route(path = "/my/order")
public class MyOrderActivity extends BaseActionBarActivity {

    private static final String[] TITLES = {"全部", "待付款", "待发货", "待收货", "待评价"};
    /** The server's order list "type" per tab: "" all, else the send_type to show. */
    private static final String[] TYPES = {"", "0", "1", "2", "3"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (String type : TYPES) {
            fragments.add(OrderListFragment.newInstance(type));
        }
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < TITLES.length; i++) {
            tabLayout.getTabAt(i).setText(TITLES[i]);
        }
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
