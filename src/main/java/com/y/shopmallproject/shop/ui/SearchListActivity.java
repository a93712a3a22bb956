/*
 * Shows search or category results as four swipeable pages of GoodListFragment, each with its own
 * sort order, under a TabLayout whose tabs come from mTitles in the same index order. The keyword
 * and categoryId come from the launching intent. When the keyword field is edited, every fragment
 * gets the new keyword but only the visible one refreshes at once; the others refresh when
 * selected. The price tab toggles its fragment between price_add and price_reduce on reselect and
 * swaps its arrow icon to match.
 */
package com.y.shopmallproject.shop.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.adapter.MyPagerAdapter;
import com.y.shopmallproject.shop.fragment.GoodListFragment;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class SearchListActivity extends BaseActionBarActivity {

    /**
     * Index i names fragments.get(i). The price entry is also stored as the tab tag that the tab
     * listeners compare against.
     */
    private String[] mTitles = {"综合", "新品", "销量", "价格"};
    @ViewInject(R.id.tabLayout)
    TabLayout mTabLayout;
    @ViewInject(R.id.viewPager)
    ViewPager mViewPager;
    @ViewInject(R.id.search_str_text)
    EditText search_str_text;
    MyPagerAdapter adapter;
    private GoodListFragment allFragment;
    private GoodListFragment newFragment;
    private GoodListFragment maxBuyFragment;
    private GoodListFragment descemdFragment;
    /**
     * Defaults when the intent lacks the extra: categoryId 0 and an empty keyword, passed as they
     * are to every fragment.
     */
    public int categoryId = 0;
    public String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);

        if (getIntent().hasExtra("categoryId")) {
            categoryId = getIntent().getIntExtra("categoryId", categoryId);
        }
        if (getIntent().hasExtra("keyword")) {
            keyword = getIntent().getStringExtra("keyword");
        }

        // Order types per page are empty for the first, then news, xliang and price_add; the tab
        // listener later switches descemdFragment's order. These fragments must exist before
        // initViews, which puts them into fragments.
        allFragment = GoodListFragment.newInstance(categoryId, keyword, "");
        newFragment = GoodListFragment.newInstance(categoryId, keyword, "news");
        maxBuyFragment = GoodListFragment.newInstance(categoryId, keyword, "xliang");
        descemdFragment = GoodListFragment.newInstance(categoryId, keyword, "price_add");
        initViews();
    }

    boolean isDescending = true;

    ArrayList<Fragment> fragments = new ArrayList();

    private void initViews() {
        // A title extra turns the screen into a titled list with the keyword box hidden; otherwise
        // the box is shown for editing.
        if (getIntent().hasExtra("title")) {
            String title = getIntent().getStringExtra("title");
            search_str_text.setVisibility(View.GONE);
            setTitle(title);
        } else {
            search_str_text.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(keyword)) {
            search_str_text.setText(keyword);
        }
        hideSoft(search_str_text.getWindowToken());
        search_str_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every character change, so each keystroke pushes the keyword to all
                // four pages and reloads the current one. The other pages pick it up through
                // keyRefreshView when selected.
                keyword = s.toString();
                for (int i = 0; i < fragments.size(); i++) {
                    GoodListFragment goodListFragment = (GoodListFragment) fragments.get(i);
                    goodListFragment.setKeyword(keyword);
                    if (i == mViewPager.getCurrentItem()) {
                        goodListFragment.mRecyclerView.refresh();//下拉刷新
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Cleared first so the list holds exactly the four pages, in the same order as mTitles and
        // the tab titles.
        fragments.clear();
        fragments.add(allFragment);
        fragments.add(newFragment);
        fragments.add(maxBuyFragment);
        fragments.add(descemdFragment);

        adapter = new MyPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        // A limit of 4 covers all four pages, so no page is destroyed when the user swipes away
        // from it.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                GoodListFragment goodListFragment = (GoodListFragment) fragments.get(position);
                if (position == mViewPager.getCurrentItem() && goodListFragment != null) {
                    goodListFragment.keyRefreshView();

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // setupWithViewPager creates one tab per adapter page, which is why the loop below can
        // fill getTabAt(i) only after this call.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_search_list);

            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            // The price tab starts with the neutral icon_de_re arrow. Each tab's tag carries its
            // title so the listeners can find this tab.
            if (mTitles[i] == "价格") {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_de_re, 0);

            }
            textView.setText(mTitles[i]);
            tab.setTag(mTitles[i]);
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (descemdFragment != null && tab.getTag().equals("价格")) {
                    // On selection the icon reflects the fragment's current order: icon_de for
                    // price_add, icon_re for price_reduce.
                    if (descemdFragment.orderType.equals("price_add")) {
                        ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_de, 0);
                    } else if (descemdFragment.orderType.equals("price_reduce")) {
                        ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_re, 0);

                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Leaving the price tab resets it to the neutral icon, while the fragment keeps
                // its last order.
                if (tab.getTag().equals("价格")) {
                    ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_de_re, 0);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A second tap on the selected price tab flips the order and reloads. Example:
                // price_add becomes price_reduce with icon_re, and another tap returns to
                // price_add with icon_de.
                if (descemdFragment != null && tab.getTag().equals("价格")) {
                    if (descemdFragment.orderType.equals("price_add")) {
                        descemdFragment.setOrderType("price_reduce");
                        descemdFragment.mRecyclerView.refresh();//下拉刷新
                        ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_re, 0);
                    } else if (descemdFragment.orderType.equals("price_reduce")) {
                        descemdFragment.setOrderType("price_add");
                        descemdFragment.mRecyclerView.refresh();//下拉刷新
                        ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_de, 0);

                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
