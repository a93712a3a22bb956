/*
 * Drives the home screen, and the screens it opens, under Robolectric against the test server from
 * ShopTestBase, then checks what the views show and which intents they start. Each test builds an
 * activity and uses waitFor to wait out the asynchronous loads. It then forces a layout with
 * layout so the RecyclerView binds its rows, and walks the view tree with find, texts or menu.
 * Some cases edit the server's seed data by reflection through seed and field, and those edits
 * must happen before openHome for the first load to see them. Network failure is produced by
 * pointing the shop.host system property at a closed local port and setting it back to
 * server.baseUrl() before the retry. scan plays the scanner activity and feeds its result back
 * into MainActivity.
 */
package com.y.shopmallproject.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.MainActivity;
import com.y.shopmallproject.ShopTestBase;
import com.y.shopmallproject.shop.ui.NewsActivity;
import com.y.shopmallproject.shop.ui.ProductDetailActivity;
import com.y.shopmallproject.shop.ui.RegisterActivity;
import com.y.shopmallproject.shop.ui.SearchListActivity;
import com.y.shopmallproject.shop.ui.SpecialClassificationListActivity;
import com.y.shopmallproject.shop.ui.WebActivity;
import com.y.shopmallproject.shop.util.AndroidtoJs;
import com.youth.banner.Banner;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.common.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Home page jobs: browse, follow an entry, special list, news, web page, scan. */
public class HomeJobsTest extends ShopTestBase {

    @Test
    public void homePageShowsServerSectionsAndPagesNewGoods() throws Exception {
        // openHome lays the list out 40000 px tall, so every section is bound at once; texts
        // collects the text views depth-first in screen order, which the index comparison below
        // relies on.
        RecyclerView home = openHome();
        List<String> texts = texts(home);
        assertTrue(texts.contains("新品"));            // menu "新品推荐" shows the part before 推荐
        assertTrue(texts.contains("帮助中心"));
        assertTrue(texts.contains("五一购物节全场满100减10")); // news marquee
        assertTrue(texts.contains("热销商品"));
        assertTrue(texts.contains("推荐商品"));         // recommended goods joined
        assertTrue(texts.contains("新品推荐"));         // first page of new goods under its title
        assertTrue(texts.indexOf("进口黑巧克力") > texts.indexOf("新品推荐"));
        // The banner's first child is taken to be its ViewPager, and its adapter count gives the
        // number of banner pages loaded.
        Banner banner = find(home, v -> v instanceof Banner);
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // scrolling to the end loads the last 3 of 13 new goods and the end marker; a page that
        // fails to come hides the footer spinner and is asked for again by the next scroll
        int first = home.getAdapter().getItemCount();
        // The list is laid out again at a screen-like 1920 px, so it is shorter than its content;
        // at 40000 px every row is already visible and scrolling could not reach a new end.
        layout(home, 1920);
        // Nothing listens on port 1 of the loopback address, so the next page request fails and
        // the network error toast appears.
        System.setProperty("shop.host", "http://127.0.0.1:1/");
        home.scrollBy(0, 100000);
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the footer spinner must be hidden, not left spinning.
        assertEquals(View.GONE, ((Activity) home.getContext()).findViewById(R.id.progress_bar_layout).getVisibility());
        System.setProperty("shop.host", server.baseUrl());
        // Scrolling up a little and back down gives the list a fresh scroll to its end, which asks
        // again for the page that failed.
        home.scrollBy(0, -200);
        home.scrollBy(0, 100000);
        // Worked number: 13 new goods with 10 on the first page leaves 3, and the end marker row
        // makes 4 new items.
        waitFor(() -> home.getAdapter().getItemCount() == first + 4);
        // With no pages left, a further scroll must add nothing and leave the end marker showing.
        home.scrollBy(0, 100000);
        assertTrue(texts(home).contains("已经到底了"));
    }

    @Test
    public void homeShowsHotNewsWhenTheIndexFails() throws Exception {
        // Setting the seed's index to null makes the index request fail; hot news and recommended
        // goods must still render because they come from their own requests.
        field(seed(), "index").set(seed(), null);
        List<String> texts = texts(openHome());
        assertTrue(texts.contains("五一购物节全场满100减10"));
        assertTrue(texts.contains("推荐商品"));
    }

    @Test
    public void shortMenuAndTopTwoBlockShowWhatTheyHave() throws Exception {
        ((List<?>) field(seed(), "menu").get(seed())).subList(8, 10).clear();
        Object index = field(seed(), "index").get(seed());
        ((List<?>) field(index, "top2").get(index)).remove(3);
        RecyclerView home = openHome();
        assertTrue(menu(home, "手机") != null && menu(home, "商城资讯") == null);
        ShadowActivity shadow = shadowOf((Activity) home.getContext());
        find(home, v -> v.getId() == R.id.img_top_two_four).performClick();
        assertEquals(5, shadow.getNextStartedActivity().getIntExtra("id", 0));
        find(home, v -> v.getId() == R.id.img_top_two_five).performClick();
        // An image slot with no item behind it must start nothing when clicked.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void bannerAndMenuEntriesFollowTheirType() throws Exception {
        RecyclerView home = openHome();
        Activity main = (Activity) home.getContext();
        ShadowActivity shadow = shadowOf(main);

        // The first ImageView inside the banner belongs to an entry of product type, so it opens
        // the product detail with that entry's id.
        find(find(home, v -> v instanceof Banner), v -> v instanceof android.widget.ImageView).performClick();
        Intent product = shadow.getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(1, product.getIntExtra("id", 0));

        // A category entry passes its id as categoryId and its name as the title extra.
        menu(home, "数码").performClick();
        Intent cate = shadow.getNextStartedActivity();
        assertEquals(SearchListActivity.class.getName(), cate.getComponent().getClassName());
        assertEquals(1, cate.getIntExtra("categoryId", 0));
        assertEquals("数码", cate.getStringExtra("title"));

        menu(home, "特价促销").performClick();
        Intent list = shadow.getNextStartedActivity();
        assertEquals(SpecialClassificationListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("pro_recom", list.getStringExtra("type"));

        // The help entry opens a web page whose address travels in the url extra.
        menu(home, "帮助中心").performClick();
        assertEquals("https://www.shop.example/help.html", shadow.getNextStartedActivity().getStringExtra("url"));

        menu(home, "商城资讯").performClick();
        // News entries use the extra key "ID" in capitals, while product screens read "id".
        assertEquals(2, shadow.getNextStartedActivity().getIntExtra("ID", 0));

        // group buying is for enterprise members only: a guest stays put
        menu(home, "企业团购").performClick();
        assertEquals("您还不是企业会员", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void specialListLoadsTwoPages() throws Exception {
        // The type extra selects which special list the server returns, and the title extra
        // becomes the screen title.
        Intent intent = new Intent(app, SpecialClassificationListActivity.class).putExtra("type", "pro_new").putExtra("title", "新品");
        SpecialClassificationListActivity activity = Robolectric.buildActivity(SpecialClassificationListActivity.class, intent).setup().get();
        assertEquals("新品", activity.getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.list);
        // The first page holds 10 items.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // A 500 px tall list shows only a few rows, so the scroll below can move and reach the
        // end.
        layout(list, 500);
        assertEquals("进口黑巧克力", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("碎花连衣裙", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
        // a page that fails to come is asked for again by the next scroll
        System.setProperty("shop.host", "http://127.0.0.1:1/");
        list.scrollBy(0, 100000);
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("shop.host", server.baseUrl());
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        // 10 items from the first page plus the 3 left gives 13.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void newsArticleOpensFromRedPackageAndMarquee() throws Exception {
        RecyclerView home = openHome();
        ShadowActivity shadow = shadowOf((Activity) home.getContext());
        // The red package image opens article 1; the marquee line tapped next opens article 2.
        find(home, v -> v.getId() == R.id.img_red_package).performClick();
        Intent news = shadow.getNextStartedActivity();
        assertEquals(1, news.getIntExtra("ID", 0));
        find(find(home, v -> v.getId() == R.id.marqueeView1), v -> v instanceof TextView
                && ((TextView) v).getText().toString().equals("新用户注册即送5元优惠券")).performClick();
        assertEquals(2, shadow.getNextStartedActivity().getIntExtra("ID", 0));

        // The intent captured from the red package is reused here, so the news screen loads
        // article 1.
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
        TextView title = activity.findViewById(R.id.title);
        // The title is filled when the article arrives, so an empty title means it is still
        // loading.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("五一购物节全场满100减10", title.getText().toString());
        WebView web = activity.findViewById(R.id.webview);
        // The body is put in with loadDataWithBaseURL, not loadUrl, so the check reads the last
        // data given that way.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("活动期间全场满100元减10元"));
    }

    @Test
    public void webPageLoadsTheAgreementAndClosesFromScript() {
        // The agreement link on the register screen is the way into WebActivity here.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.web_click).performClick();
        Intent intent = shadowOf(register).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());

        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("用户协议", activity.getTitle().toString());
        WebView web = activity.findViewById(R.id.webview);
        // WebActivity loads the url extra unchanged.
        assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        ((AndroidtoJs) shadowOf(web).getJavascriptInterface("android")).finish("");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scannedCodesOpenProductOrLogin() throws Exception {
        RecyclerView home = openHome();
        MainActivity main = (MainActivity) home.getContext();
        ShadowActivity shadow = shadowOf(main);
        // An "item:" prefix followed by a number opens that product, also when it ends a longer
        // address; a non-numeric id only shows the unrecognised-code toast.
        scan(main, "item:3");
        Intent product = shadow.getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(3, product.getIntExtra("id", 0));
        scan(main, "http://www.shop.example/item:5");
        assertEquals(5, shadow.getNextStartedActivity().getIntExtra("id", 0));
        scan(main, "item:abc");
        assertEquals("无法识别的二维码", ShadowToast.getTextOfLatestToast());

        // a login code needs a signed-in user; with one it opens the web page with the token
        String loginCode = "http://app.mall.example/home/Login/qrcode?k=1";
        // The same login code gives a please-log-in toast for a guest. Once logged in, it opens
        // WebActivity on the https form of the code's address with a login_token query parameter
        // appended.
        scan(main, loginCode);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login();
        scan(main, loginCode);
        Intent web = shadow.getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("https://app.mall.example/home/Login/qrcode?k=1&login_token="));
    }

    /** Taps the scan icon and hands the scanner stand-in's answer for this content back to the home page. */
    private static void scan(MainActivity main, String content) {
        // Order matters: the scan icon starts the scanner for a result, the scanner is built from
        // that intent plus the content extra, and the scanner's result code and intent go back to
        // MainActivity through receiveResult with the original intent, so the request code still
        // matches.
        main.findViewById(R.id.sao_sao).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(scan.intent).putExtra(Constant.CODED_CONTENT, content)).setup().get();
        shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** The stand-in server's seed data, for a case that needs other data. */
    private Object seed() throws Exception {
        // Reflection reaches the server's private shop object and its seed; a test can change the
        // data the server serves by changing this object.
        Object shop = field(server, "shop").get(server);
        return field(shop, "seed").get(shop);
    }

    private static Field field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Launches the app and waits for the home list, laid out in full. */
    private RecyclerView openHome() throws Exception {
        // setup() runs create, start and resume, so the home list starts loading here.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = activity.findViewById(R.id.recycler);
        waitFor(() -> home.getAdapter().getItemCount() > 0);
        layout(home, 40000);
        return home;
    }

    /**
     * A match must be a direct child of the home list holding a menu title equal to name, so the
     * whole menu cell is returned; null means no such entry.
     */
    private static View menu(RecyclerView home, String name) {
        return find(home, v -> v.findViewById(R.id.tv_menu_title_home) != null && v.getParent() == home
                && ((TextView) v.findViewById(R.id.tv_menu_title_home)).getText().toString().equals(name));
    }

    static void layout(View view, int height) {
        // The width is fixed at 1080 px and the height is given by the caller; both are EXACTLY,
        // so the view takes exactly that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Predicate<View> test) {
        // Pre-order depth-first search: the root is tested first, then each child in turn, and the
        // first match is returned. If a caller's expected type does not match what was found, the
        // unchecked cast fails there.
        if (test.test(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return (T) found;
                }
            }
        }
        return null;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Every TextView subclass, such as buttons and edit fields, adds its text; views that are
        // neither add nothing.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
