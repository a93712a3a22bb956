/*
 * Shows one tab of the user's orders as a paged list with pull-to-refresh and load-more. The type
 * passed to newInstance is read back in onCreate and sent with every request. onCreateView wires
 * the adapter and the listeners, then starts a refresh that resets the counters and fetches page
 * 0. load() shares page, mCurrentCounter and TOTAL_COUNTER with those listeners: a success appends
 * items and stores the server total, a failure steps page back, and load-more stops once the shown
 * count reaches that total.
 */
package com.y.shopmallproject.shop.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.SpacesItemDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.hjf.yaoxuangou.R;
import com.orhanobut.logger.Logger;
import com.y.baselibrary.view.loading.AVLoadingIndicatorView;
import com.y.shopmallproject.shop.adapter.FragmentOrderListAdapter;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.OrderList;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

import java.util.List;

public class OrderListFragment extends BaseFragment {
    private FragmentOrderListAdapter mDataAdapter;
    private LRecyclerView mRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Items appended since the last refresh. It is compared with TOTAL_COUNTER to decide whether
     * another page exists.
     */
    private int mCurrentCounter = 0;
    /**
     * This tab's server total, from its last non-empty page.
     */
    private int TOTAL_COUNTER;
    private LinearLayout emptyLayout;
    private RelativeLayout aviLayout;
    private AVLoadingIndicatorView avi;
    /**
     * Zero-based page index sent to the server. It is reset to 0 on refresh, raised before each
     * load-more and lowered again when that load fails.
     */
    public int page = 0;
    private static final String ARGUMENT_TYPE = "type";
    /**
     * Order category sent with each request. It stays empty unless newInstance supplied a value.
     */
    public String type = "";

    /**
     * Keeps the type in the arguments so it comes back when the system recreates the fragment.
     */
    public static OrderListFragment newInstance(String type) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString(ARGUMENT_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Overwrites the empty default only when arguments exist, so a fragment built with the
            // plain constructor keeps "".
            type = getArguments().getString(ARGUMENT_TYPE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_list, container, false);
        mRecyclerView = rootView.findViewById(R.id.list);
        emptyLayout = rootView.findViewById(R.id.emptyLayout);
        aviLayout = rootView.findViewById(R.id.aviLayout);
        avi = rootView.findViewById(R.id.avi);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mDataAdapter = new FragmentOrderListAdapter(getActivity());

        // The adapter can ask for a full reload through this callback, which runs the same
        // listener as a pull-down.
        mDataAdapter.setRefreshCallBack(new FragmentOrderListAdapter.RefreshCallBack() {
            @Override
            public void refresh() {
                mRecyclerView.refresh();
            }
        });

        // The wrapper adds the refresh header and the load-more footer around the data adapter, so
        // change notifications go through it (see notifyDataSetChanged).
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        // 设置头部加载颜色
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.text_gray, R.color.background);
        // 设置底部加载颜色
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.text_gray, R.color.background);
        // 设置底部加载文字提示
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        final int spacing = getResources().getDimensionPixelSize(com.chad.library.R.dimen.dp_4);
        mRecyclerView.addItemDecoration(SpacesItemDecoration.newInstance(spacing, spacing, 1, getResources().getColor(R.color.background)));
        mRecyclerView.setHasFixedSize(true);

        //设置下拉刷新监听
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Counter and items are cleared together before load(), so mCurrentCounter keeps
                // matching the rows shown and the load-more comparison stays valid.
                mCurrentCounter = 0;
                mDataAdapter.clear();
                page = 0;
                load();//加载数据
            }
        });

        //设置上拉加载更多监听
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.d("TAG", "count:" + mCurrentCounter);
                Log.d("TAG", "total:" + TOTAL_COUNTER);

                // Example: with a total of 25 and two pages of 10 shown, 20 < 25, so page becomes
                // 2 and load() runs. Once 25 are shown, setNoMore switches the footer to its
                // end-of-list hint.
                if (mCurrentCounter < TOTAL_COUNTER) {
                    // The page is raised before the request; both failure callbacks undo the
                    // increment.
                    page++;

                    load();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });

        // Fires the refresh listener for the first load, so data is fetched as soon as the view
        // exists.
        mRecyclerView.refresh();

        return rootView;

    }


    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }


    /**
     * Called only with non-empty pages; the count grows by exactly the number of items added to
     * the adapter.
     */
    private void addItems(List<OrderList.DataBeanX> datas) {

        mDataAdapter.addAll(datas);

        mCurrentCounter += datas.size();

        Log.d("NEW", "count:" + mCurrentCounter);
        Log.d("NEW", "total:" + TOTAL_COUNTER);

    }

    /**
     * Shows the spinner, then requests the current page for this type with the stored token. Every
     * branch hides the spinner and calls refreshComplete, so the header or footer never stays in
     * its loading state.
     */
    public void load() {
        Log.d("NEW", "load:" + type);
        aviLayout.setVisibility(View.VISIBLE);
        avi.show();

        final String token = SharePreferenceUtil.getInstance(getActivity()).getLoginToken();

        // Without a stored token no request is sent; the loading state ends with a prompt.
        if (!TextUtils.isEmpty(token)) {
            ShopApi.getOrderList(token, page, type, new JsonResponseResolverCallback<OrderList>(OrderList.class) {

                @Override
                protected void onRequestFailure(int code, String msg) {
                    aviLayout.setVisibility(View.GONE);
                    avi.hide();
                    mRecyclerView.refreshComplete(0);
                    // A failed load-more asks for the same page next time.
                    if (page > 0) {
                        page--;
                    }
                    showToast(msg);
                }

                @Override
                protected void onDataSuccess(OrderList result, String rawData, String status) {
                    aviLayout.setVisibility(View.GONE);
                    avi.hide();

                    //设置总条数
                    if (result.getData() != null && result.getData().size() > 0) {
                        // The total is taken only from non-empty pages, so an empty reply leaves
                        // the previous total in place.
                        TOTAL_COUNTER = result.getTotal();
                        addItems(result.getData());
                        Logger.d("order size" + result.getData().size());
                        // Passing the page size tells the list how many rows this load added.
                        mRecyclerView.refreshComplete(result.getData().size());
                        notifyDataSetChanged();


                    } else {
                        // Ends the refresh or load-more that asked for this page, so the list can
                        // be pulled again.
                        mRecyclerView.refreshComplete(0);
                    }

                    // The empty view depends on the adapter's total item count. An empty first
                    // page after a refresh shows it, while an empty load-more page keeps the
                    // earlier items visible.
                    if (mDataAdapter.getItemCount() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                protected void onDataError(int error, String msg) {
                    aviLayout.setVisibility(View.GONE);
                    avi.hide();
                    mRecyclerView.refreshComplete(0);
                    if (page > 0) {
                        page--;
                    }
                    showToast(msg);

                    // 登录失效时清除本地令牌
                    if (error == -9) {
                        // With the token cleared, later calls to load() take the branch that sends
                        // no request and only shows the login prompt.
                        SharePreferenceUtil.getInstance(getActivity()).setLoginToken("");
                    }
                }
            });
        } else {
            // No token is stored: the loading UI is closed the same way as on failure, but page is
            // not changed.
            aviLayout.setVisibility(View.GONE);
            avi.hide();
            mRecyclerView.refreshComplete(0);
            showToast("请先登录");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
