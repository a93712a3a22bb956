/*
 * Shows a two-column, paged grid of goods in an LRecyclerView, filled from ShopApi.searchList by
 * category id, keyword and order type. Pull-to-refresh resets the page and the counters and loads
 * page 0. Load-more advances the page while fewer items have been counted than the server's total,
 * and otherwise marks the list finished. A non-empty response adds its items and reports their
 * count to refreshComplete, and a failure steps the page back. keyRefreshView reloads when the
 * keyword has changed since the view was set up.
 */
package com.y.shopmallproject.shop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.ItemDecoration.GridItemDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.adapter.MianHomeNewGoodAdapter;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.GoodList;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;
import com.y.shopmallproject.shop.viewmodel.MainHomeModel;

import java.util.ArrayList;
import java.util.List;

public class GoodListFragment extends BaseFragment {

    public LRecyclerView mRecyclerView;
    private static final int REQUEST_COUNT = 10;
    /**
     * This list's total, set by each of its non-empty responses.
     */
    private int TOTAL_COUNTER;
    /**
     * The number of items added since the last reset. Load-more compares it with TOTAL_COUNTER to
     * decide whether another page is requested.
     */
    private int mCurrentCounter = 0;
    private MianHomeNewGoodAdapter mDataAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    List<GoodList.DataBean> dataBeans = new ArrayList<>();
    public int cateId = 0;
    public String keyword, orderType;
    /**
     * The zero-based page index sent with each request. Refresh sets it to 0, load-more increments
     * it before requesting, and a failure decrements it again.
     */
    public int page = 0;
    private static Context context;
    /**
     * The keyword the list was last loaded with; keyRefreshView compares the current keyword
     * against it.
     */
    String oldKey;

    /**
     * Arguments live in fields; onSaveInstanceState keeps them, so a recreated instance lists the
     * same category, keyword and order.
     */
    public static GoodListFragment newInstance(int cateId, String keyword, String orderType) {
        return new GoodListFragment().setCateId(cateId).setKeyword(keyword).setOrderType(orderType);
    }

    public GoodListFragment setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public GoodListFragment setCateId(int cateId) {
        this.cateId = cateId;
        return this;
    }

    public GoodListFragment setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates the fragment through its no-argument constructor, which loses the
        // values set by newInstance, so they are restored here from the saved bundle.
        if (savedInstanceState != null) {
            cateId = savedInstanceState.getInt("cateId");
            keyword = savedInstanceState.getString("keyword");
            orderType = savedInstanceState.getString("orderType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("cateId", cateId);
        outState.putString("keyword", keyword);
        outState.putString("orderType", orderType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lrecyler_view, container, false);
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.list);
        // Uses a grid with 2 columns; each item takes one cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        mRecyclerView.setLayoutManager(gridLayoutManager);

        mDataAdapter = new MianHomeNewGoodAdapter(getActivity());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.text_gray, R.color.background);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.text_gray, R.color.background);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        GridItemDecoration divider = new GridItemDecoration.Builder(getActivity())
                .setHorizontal(R.dimen.search_list_spancing)
                .setVertical(R.dimen.search_list_spancing)
                .setColorResource(R.color.background)
                .build();
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //还原数据
                mCurrentCounter = 0;
                mDataAdapter.clear();
                page = 0;
                load();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                Log.d("TAG", "count:" + mCurrentCounter);
                Log.d("TAG", "total:" + TOTAL_COUNTER);
                // For example, with a total of 25 and pages of 10 items, two loaded pages give 20
                // < 25, so the page becomes 2 and load runs. Once all 25 are loaded, setNoMore
                // stops any further requests.
                if (mCurrentCounter < TOTAL_COUNTER) {
                    // loading more
                    page++;
                    load();

                } else {
                    //the end
                    mRecyclerView.setNoMore(true);
                }
            }
        });
        // Starts a refresh as soon as the view is created, which runs the refresh listener above
        // and loads page 0.
        mRecyclerView.refresh();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Records the keyword in effect at the first load, so keyRefreshView reloads only after
        // setKeyword changes it.
        oldKey = keyword;
    }

    public void keyRefreshView() {
        // TextUtils.equals treats two nulls as equal. Without a view nothing is reloaded and
        // oldKey keeps its old value.
        if (!TextUtils.equals(oldKey, this.keyword)) {
            if (mRecyclerView != null) {
                mRecyclerView.refresh();
                oldKey = keyword;
            }
        }
    }


    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void addItems(List<GoodList.DataBean> newGoodsList) {
        mDataAdapter.addAll(newGoodsList);
        // Accumulates over every page since the last reset; page 0 responses and refreshes set it
        // back to 0.
        mCurrentCounter += newGoodsList.size();
        Log.d("NEW", "count:" + mCurrentCounter);
        Log.d("NEW", "total:" + TOTAL_COUNTER);
    }

    public void load() {
        Log.d("NEW", "load:");
        // page is read when the request is built, so load-more must increment it before calling,
        // as its listener does.
        ShopApi.searchList(SharePreferenceUtil.getInstance(getActivity()).getLoginToken(), cateId, page, keyword, orderType, new JsonResponseResolverCallback<GoodList>(GoodList.class) {
            @Override
            protected void onRequestFailure(int status, String msg) {
                showToast(msg);
                // Ends the refresh or load-more; a failed later page is asked for again next time.
                mRecyclerView.refreshComplete(0);
                if (page > 0) {
                    page--;
                }
            }

            @Override
            protected void onDataSuccess(GoodList respond, String result, String msg) {
                if (respond.getData() != null && respond.getData().size() > 0) {
                    // A non-empty page 0 replaces the list, whether or not a refresh has already
                    // cleared it.
                    if (page == 0) {
                        mCurrentCounter = 0;
                        mDataAdapter.clear();
                    }
                    // Overwritten with the total of each non-empty response; empty responses leave
                    // the previous value.
                    TOTAL_COUNTER = respond.getTotal();
                    addItems(respond.getData());
                    mRecyclerView.refreshComplete(respond.getData().size());
                    notifyDataSetChanged();
                } else {
                    // An empty result ends the refresh or load-more; only page 0 shows the notice.
                    // An empty later page leaves the counter and the list as they are.
                    mRecyclerView.refreshComplete(0);
                    if (page == 0) {
                        showToast("暂无商品");
                    }
                }
            }

            @Override
            protected void onDataError(int network_error, String msg) {

                // Handled exactly like a request failure: a toast, the refresh ends and the page
                // steps back.
                onRequestFailure(network_error, msg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Loads MainHomeModel's new goods for the current page into the same adapter. Unlike load, it
     * never clears the list on page 0 and never rolls the page back on failure.
     */
    public void getNewsGood() {

        MainHomeModel.getNewsGood(SharePreferenceUtil.getInstance(context).getLoginToken(), page, new JsonResponseResolverCallback<GoodList>(GoodList.class) {
            @Override
            protected void onRequestFailure(int status, String msg) {
                mRecyclerView.refreshComplete(0);

            }

            @Override
            protected void onDataSuccess(GoodList respond, String result, String msg) {
                if (respond != null && respond.getData() != null) {
                    TOTAL_COUNTER = respond.getTotal();
                    addItems(respond.getData());
                }
                // refreshComplete receives the number of items added, or 0 when the response or
                // its data is null.
                mRecyclerView.refreshComplete(respond != null && respond.getData() != null ? respond.getData().size() : 0);
                notifyDataSetChanged();
            }

            @Override
            protected void onDataError(int network_error, String msg) {

                mRecyclerView.refreshComplete(0);
            }
        });
    }

}
