/*
 * Drives the catalogue through the category tab, the search screen and the product list screen.
 * The layout, texts and find helpers from HomeJobsTest measure lists and read their text. The
 * category test breaks its data through reflection and rebuilds the fragment's view. The list test
 * selects sort tabs and reaches each tab's GoodListFragment by its orderType. It also points the
 * shop.host system property at an unreachable address to fail a page load, then restores
 * server.baseUrl().
 */
package com.y.shopmallproject.home;

import static com.y.shopmallproject.home.HomeJobsTest.find;
import static com.y.shopmallproject.home.HomeJobsTest.layout;
import static com.y.shopmallproject.home.HomeJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.MainActivity;
import com.y.shopmallproject.ShopTestBase;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.CategoryBean;
import com.y.shopmallproject.shop.fragment.ClassifyFragment;
import com.y.shopmallproject.shop.fragment.GoodListFragment;
import com.y.shopmallproject.shop.ui.SearchActivity;
import com.y.shopmallproject.shop.ui.SearchListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Catalogue jobs: categories, search with history, product lists with sort tabs. */
public class CatalogueJobsTest extends ShopTestBase {

    @Test
    public void categoriesShowSubGridsAndACellOpensItsProducts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_classify).performClick();
        // The classify views exist only after the tab's fragment is shown, so they are looked up
        // after the wait.
        waitFor(() -> main.findViewById(R.id.lv_menu) != null);
        ListView menu = main.findViewById(R.id.lv_menu);
        ListView home = main.findViewById(R.id.lv_home);
        waitFor(() -> menu.getAdapter().getCount() == 3);
        // Both lists are laid out first so their rows exist as children when texts reads them.
        layout(menu, 1920);
        layout(home, 1920);
        assertEquals(Arrays.asList("数码", "服装", "食品"), texts(menu));
        assertTrue(texts(home).containsAll(Arrays.asList("手机", "智能手机", "老人机", "电脑", "笔记本")));

        // The "老人机" label's parent is the clickable cell. It opens SearchListActivity with that
        // sub-category's id, 112.
        View cell = (View) find(home, v -> v instanceof TextView && ((TextView) v).getText().toString().equals("老人机")).getParent();
        cell.performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(112, list.getIntExtra("categoryId", 0));

        // Selecting menu position 2, "食品", refills the right-hand list with that section's groups
        // and cells.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        layout(home, 1920);
        assertTrue(texts(home).containsAll(Arrays.asList("零食", "坚果", "茶饮", "咖啡")));

        // a section that came without its sub-categories shows its name and no cells
        ClassifyFragment classify = (ClassifyFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ClassifyFragment).findFirst().get();
        // The sub list is set through reflection. get(1) is the section shown second in the menu,
        // "服装", and get(0) is its first group. Once nulled, that group's name "男装" stands alone
        // before "女装" and its two cells.
        Field sub = CategoryBean.CateInfoBean.SubBeanX.class.getDeclaredField("sub");
        sub.setAccessible(true);
        sub.set(classify.categoryBean.getCateInfo().get(1).getSub().get(0), null);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        layout(home, 1920);
        assertEquals(Arrays.asList("男装", "女装", "连衣裙", "外套"), texts(home));

        // the view built again (back from the back stack) lists each category once
        CategoryBean before = classify.categoryBean;
        // Detach and attach with commitNow rebuild the view at once. Waiting for a new
        // categoryBean object makes the counts come from the fresh reply rather than the old data.
        main.getSupportFragmentManager().beginTransaction().detach(classify).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(classify).commitNow();
        waitFor(() -> classify.categoryBean != before);
        assertEquals(3, ((ListView) main.findViewById(R.id.lv_menu)).getAdapter().getCount());
        assertEquals(2, ((ListView) main.findViewById(R.id.lv_home)).getAdapter().getCount());
    }

    @Test
    public void categoriesLeftBeforeTheirReplyCloseQuietly() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_classify).performClick();
        waitFor(() -> controller.get().findViewById(R.id.lv_menu) != null);
        // The activity is torn down while its category request may still be unanswered.
        controller.pause().stop().destroy();
        // a request sent after the screen's own is answered after it
        assertEquals(3, fetch(CategoryBean.class, ShopApi::getClassify).getCateInfo().size());
    }

    @Test
    public void searchKeepsHistoryAndRefusesEmptyInput() throws Exception {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = controller.get();
        EditText input = search.findViewById(R.id.search_str_text);
        View btn = search.findViewById(R.id.btn);
        // With an empty box the button only shows a toast and starts nothing.
        btn.performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        for (String word : new String[]{"手机", "茶"}) {
            input.setText(word);
            btn.performClick();
            assertEquals(word, shadowOf(search).getNextStartedActivity().getStringExtra("keyword"));
            // Each search is followed by a pause and resume, the steps of returning from the
            // results screen, before the next word.
            controller.pause().resume();
        }
        // History is stored as words each followed by a comma, oldest first, so two searches give
        // "手机,茶,".
        assertEquals("手机,茶,", SharePreferenceUtil.getInstance(app).getHistory());
        View history = search.findViewById(R.id.history);
        assertEquals(Arrays.asList("手机", "茶"), texts(history));

        find(history, v -> v instanceof TextView && ((TextView) v).getText().toString().equals("手机")).performClick();
        assertEquals("手机", shadowOf(search).getNextStartedActivity().getStringExtra("keyword"));

        // Clearing empties both the stored string and the history view.
        search.findViewById(R.id.clear).performClick();
        assertEquals("", SharePreferenceUtil.getInstance(app).getHistory());
        assertTrue(texts(history).isEmpty());
    }

    @Test
    public void productListSortsByTabAndPages() throws Exception {
        Intent intent = new Intent(app, SearchListActivity.class).putExtra("categoryId", 3).putExtra("title", "食品");
        SearchListActivity activity = Robolectric.buildActivity(SearchListActivity.class, intent).setup().get();
        assertEquals("食品", activity.getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // All four first sort tabs of the "食品" list must hold their 5 items before order is
        // checked.
        loaded(activity, 5);
        assertEquals("每日坚果礼盒 750g", first(activity, "xliang", 5));     // sales: 1520 sold
        // Tab 3 sorts by price. Selecting it sorts ascending, and reselecting it sorts descending,
        // after which a fragment answers to orderType price_reduce.
        tabs.getTabAt(3).select();
        assertEquals("黄油曲奇饼干", first(activity, "price_add", 5));     // 29.90
        tabs.getTabAt(3).select();                                        // reselect: price down
        assertEquals("明前龙井绿茶", first(activity, "price_reduce", 5));   // 168.00

        // a keyword search from the list's own box: "" lists all 13, 10 a page
        Intent all = new Intent(app, SearchListActivity.class).putExtra("keyword", "进口");
        SearchListActivity search = Robolectric.buildActivity(SearchListActivity.class, all).setup().get();
        loaded(search, 2);    // all four tabs, before their totals could arrive late
        ((EditText) search.findViewById(R.id.search_str_text)).setText("");
        RecyclerView list = tab(search, "").mRecyclerView;
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // the first list, pulled again, keeps its own total of 5 and this one its 13
        tab(activity, "").mRecyclerView.refresh();
        waitFor(() -> tab(activity, "").mRecyclerView.getAdapter().getItemCount() == 5);
        layout(list, 500);
        // a page that fails to come is asked for again by the next scroll
        System.setProperty("shop.host", "http://127.0.0.1:1/");
        list.scrollBy(0, 100000);
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("shop.host", server.baseUrl());
        // Scrolling back 200 and then to the end again repeats the page request, now against the
        // restored host. The list grows from 10 to all 13.
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
    }

    /** Waits for the tab of this order to list its items and returns the first title. */
    private String first(SearchListActivity activity, String order, int items) throws Exception {
        RecyclerView list = tab(activity, order).mRecyclerView;
        waitFor(() -> list.getAdapter().getItemCount() == items);
        // Laying the list out creates its first row, whose name view gives the title.
        layout(list, 1920);
        return ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString();
    }

    /**
     * Waits tab by tab, so it returns only when default, news, xliang and price_add each hold
     * exactly items rows. price_reduce appears only after the price tab is reselected.
     */
    private void loaded(SearchListActivity activity, int items) throws Exception {
        for (String order : new String[]{"", "news", "xliang", "price_add"}) {
            RecyclerView list = tab(activity, order).mRecyclerView;
            waitFor(() -> list.getAdapter().getItemCount() == items);
        }
    }

    /**
     * Returns the GoodListFragment whose orderType equals order, or null. Every fragment on the
     * screen is cast, so a fragment of any other type would throw ClassCastException.
     */
    private static GoodListFragment tab(SearchListActivity activity, String order) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (order.equals(((GoodListFragment) f).orderType)) {
                return (GoodListFragment) f;
            }
        }
        return null;
    }
}
