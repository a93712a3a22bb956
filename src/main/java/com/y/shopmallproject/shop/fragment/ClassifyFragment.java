/*
 * A two-pane category browser. The left list shows the top-level category names and the right list
 * shows the sub-categories of the selected one. onActivityCreated looks up the views in the host
 * activity, attaches adapters to two lists owned by the fragment and then requests the categories.
 * A successful response fills the menu and shows the first category's subs; a menu click refills
 * the right pane from the stored response. getJson is a separate static helper that reads an asset
 * file into one string.
 */
package com.y.shopmallproject.shop.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.adapter.HomeAdapter;
import com.y.shopmallproject.shop.adapter.MenuAdapter;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.CategoryBean;
import com.y.shopmallproject.shop.ui.SearchActivity;
import com.y.shopmallproject.shop.ui.base.BaseActivity;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;
import com.y.shopmallproject.shop.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends BaseFragment {
    /**
     * The last successful response, which menu clicks read by position; it is null until the first
     * load succeeds.
     */
    public CategoryBean categoryBean;
    private ListView lv_menu, lv_home;
    private MenuAdapter menuAdapter;
    private HomeAdapter homeAdapter;
    private TextView tv_title, search;
    /**
     * Both lists are handed to the adapters in initView and are only cleared and refilled in
     * place, never replaced, so the adapters always see the current content.
     */
    private List<String> menuList = new ArrayList<>();
    private List<CategoryBean.CateInfoBean.SubBeanX> homeList = new ArrayList<>();
    private int currentItem;
    /**
     * Holds 0..n-1 for the n sub-categories shown, so that a row position can be looked up in it.
     * For example, 3 subs give [0, 1, 2]. It is null until the first successful load.
     */
    private List<Integer> showTitle;


    public ClassifyFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with attachToRoot false; the container adds the returned view itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_classify, container, false);
        return view;
    }

    public void onSearch(View v) {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView must run before loadData because the load callback notifies the adapters that
        // initView creates. It finds views through getActivity().findViewById, so it needs the
        // fragment's layout already in the activity's hierarchy.
        super.onActivityCreated(savedInstanceState);
        initView();
        loadData();
    }

    /**
     * Opens the host's progress dialog, which needs the host to be a BaseActivity. Each callback
     * closes it again unless the fragment has been detached by then.
     */
    private void loadData() {
        ((BaseActivity) getActivity()).startMaterialProgressDialog();
        ShopApi.getClassify(new JsonResponseResolverCallback<CategoryBean>(CategoryBean.class) {
            @Override
            protected void onRequestFailure(int status, String msg) {
                // Once the fragment is detached, getActivity() is null, so the dialog and the
                // toast are left alone.
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).stopMaterialProgressDialog();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onDataSuccess(CategoryBean respond, String result, String msg) {
                // A screen already left shows nothing.
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).stopMaterialProgressDialog();
                categoryBean = respond;
                showTitle = new ArrayList<Integer>();
                // The menu gets one name per top-level category, in response order; a reload
                // replaces what an earlier view showed.
                menuList.clear();
                homeList.clear();
                for (int i = 0; i < categoryBean.getCateInfo().size(); i++) {
                    CategoryBean.CateInfoBean cateInfoBean = categoryBean.getCateInfo().get(i);
                    menuList.add(cateInfoBean.getName());
                }
                // The right pane starts with the subs of the first category. An empty cateInfo
                // list makes get(0) throw IndexOutOfBoundsException.
                for (int j = 0; j < categoryBean.getCateInfo().get(0).getSub().size(); j++) {
                    CategoryBean.CateInfoBean.SubBeanX subBeanX = categoryBean.getCateInfo().get(0).getSub().get(j);
                    showTitle.add(j);
                    homeList.add(subBeanX);
                }
                // The adapters hold the same list objects that were just refilled, so a notify is
                // enough to redraw them.
                menuAdapter.notifyDataSetChanged();
                homeAdapter.notifyDataSetChanged();
            }

            // A data error is handled the same way as a request failure: the dialog closes and msg
            // is shown as a toast.
            @Override
            protected void onDataError(int network_error, String msg) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).stopMaterialProgressDialog();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void initView() {
        lv_menu = (ListView) getActivity().findViewById(R.id.lv_menu);
        tv_title = (TextView) getActivity().findViewById(R.id.tv_titile);
        lv_home = (ListView) getActivity().findViewById(R.id.lv_home);
        search = (TextView) getActivity().findViewById(R.id.search);
        menuAdapter = new MenuAdapter(getActivity(), menuList);
        lv_menu.setAdapter(menuAdapter);
        homeAdapter = new HomeAdapter(getActivity(), homeList);
        lv_home.setAdapter(homeAdapter);

        LinearLayout linearLayout = (LinearLayout) getActivity().findViewById(R.id.search_linear);
        LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();

        // Sets a 30dp top margin, converted with Utils.dip2px, on the search bar's existing
        // LayoutParams object, which is changed in place.
        linear.setMargins(0, Utils.dip2px(getContext(), 30), 0, 0);
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the clicked row as selected and invalidates the menu so its rows are
                // rebuilt and the highlight moves.
                menuAdapter.setSelectItem(position);
                menuAdapter.notifyDataSetInvalidated();
                showTitle.clear();
                homeList.clear();
                // Rebuilds the right pane from the clicked category. For example, position 2 with
                // 4 subs gives showTitle [0, 1, 2, 3] and homeList holding those 4 subs in order.
                for (int j = 0; j < categoryBean.getCateInfo().get(position).getSub().size(); j++) {
                    CategoryBean.CateInfoBean.SubBeanX subBeanX = categoryBean.getCateInfo().get(position).getSub().get(j);
                    showTitle.add(j);
                    homeList.add(subBeanX);
                }
                homeAdapter.notifyDataSetChanged();
            }
        });

        lv_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scroll callbacks that arrive while the list is idle are ignored, so only user or
                // fling scrolling updates currentItem.
                if (scrollState == SCROLL_STATE_IDLE) {
                    return;
                }
                // Because showTitle holds 0..n-1, indexOf returns firstVisibleItem itself when it
                // is in range and -1 otherwise. For example, row 2 with 4 subs gives s = 2.
                // currentItem changes only for a valid row that differs from the current one.
                int s = showTitle.indexOf(firstVisibleItem);
                if (currentItem != s && s >= 0) {
                    currentItem = s;

                }
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearch(v);
            }
        });
    }

    /**
     * Reads an asset as UTF-8 into one string and closes it. readLine strips line breaks, so lines
     * are joined without separators. On IOException it returns whatever was read so far, which may
     * be empty.
     */
    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            // The charset is named explicitly. A missing asset makes open throw here, which leaves
            // the result empty.
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName), "utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // bf is null when opening the asset or building the reader failed, so only a reader
            // that was opened gets closed. A failure while closing is printed, and the text read
            // so far is still returned.
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }
}
