/*
 * Shows the user's own comments page by page in a pull-to-refresh LRecyclerView. A refresh resets
 * the counter, the adapter and the page to 0, then calls load(). load() requests the current page
 * with the login token and appends the returned rows. Load-more raises page and loads again while
 * mCurrentCounter is below TOTAL_COUNTER, which here is the total reported by the server;
 * otherwise it marks the list as having no more. After each successful response, emptyLayout from
 * the activity layout is shown only when the first page left the adapter empty.
 */
package com.y.shopmallproject.shop.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.SpacesItemDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.hjf.yaoxuangou.R;
import com.orhanobut.logger.Logger;
import com.y.shopmallproject.shop.adapter.ItemMyCommentsAdapter;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.MyCommentList;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

import java.util.List;

public class MyCommentListActivity extends BaseActionBarActivity {
    LRecyclerView mRecyclerView;
    private LinearLayout emptyLayout;
    private ItemMyCommentsAdapter mDataAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private int mCurrentCounter = 0;
    /**
     * Static, so it is shared by every instance of this activity. It holds the server's total from
     * the most recent successful response with data.
     */
    private static int TOTAL_COUNTER;

    /**
     * Page index sent with each request. It is set to 0 on refresh and incremented by load-more
     * before load() runs.
     */
    public int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment_list);
        // The activity layout has its own empty message set here. A separate inflated empty view
        // is also given to the list below.
        TextView tv_empty = (TextView) findViewById(R.id.tv_empty);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        tv_empty.setText("您还未进行任何评论");
        mRecyclerView = (LRecyclerView) findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mDataAdapter = new ItemMyCommentsAdapter(this);

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.text_gray, R.color.background);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.text_gray, R.color.background);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        // Uses fixed spacing values of 1, where the collection list uses the pixel size of a
        // dimension.
        mRecyclerView.addItemDecoration(SpacesItemDecoration.newInstance(1, 1, 1, getResources().getColor(R.color.background)));
        mRecyclerView.setEmptyView(getEmptyView());
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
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
                // With a reported total of 25 and pages of 10 rows, the counter goes to 10, 20 and
                // then 25. The first two calls load pages 1 and 2; the third finds 25 < 25 false
                // and calls setNoMore.
                if (mCurrentCounter < TOTAL_COUNTER) {
                    // loading more
                    page += 1;
                    load();
                } else {
                    mRecyclerView.setNoMore(true);
                    // the end
                }
            }
        });
        mRecyclerView.refresh();

    }


    public void load() {
        // If the token from getLoginToken(true) is empty, load() returns without making a request.
        final String login_token = getLoginToken(true);
        if (TextUtils.isEmpty(login_token)) {
            return;
        }
        ShopApi.getMyComments(login_token, page, new JsonResponseResolverCallback<MyCommentList>(MyCommentList.class) {

            @Override
            protected void onRequestFailure(int status, String msg) {
                mRecyclerView.refreshComplete(0);
                showToastInfo(msg);

            }

            @Override
            protected void onDataSuccess(MyCommentList respond, String result, String msg) {
                if (respond != null && respond.getData() != null) {

                    // The total comes from the response's getTotal() rather than from the batch
                    // size, so paging can go on past the first response.
                    TOTAL_COUNTER = respond.getTotal();
                    addItems(respond.getData());
                    Logger.d(" size" + respond.getData().size());
                    mRecyclerView.refreshComplete(respond.getData().size());
                    // Both the inner adapter and the LRecyclerViewAdapter wrapper are notified.
                    mDataAdapter.notifyDataSetChanged();
                    notifyDataSetChanged();
                } else {
                    // A null response or null data still ends the refresh, with zero items.
                    mRecyclerView.refreshComplete(0);
                }
                // The empty layout appears only for page 0. An empty later page hides it, because
                // rows from earlier pages are still in the adapter.
                if (page == 0 && mDataAdapter.getItemCount() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onDataError(int errorCode, String msg) {
                mRecyclerView.refreshComplete(0);
                // Also closes any material progress dialog before the error message is shown.
                stopMaterialProgressDialog();
                showToastInfo(msg);

            }
        });
    }


    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Appends to the adapter and advances mCurrentCounter by the batch size. Load-more compares
     * this counter with the server total.
     */
    private void addItems(List<MyCommentList.DataBean> newItems) {
        mDataAdapter.addAll(newItems);
        mCurrentCounter += newItems.size();
        Log.d("NEW", "count:" + mCurrentCounter);
        Log.d("NEW", "total:" + TOTAL_COUNTER);
    }

    public View getEmptyView() {
        // Inflates empty_view with no parent and sets its text to the no-comments message.
        // onCreate passes the result to setEmptyView.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);
        tv_empty.setText("您还未进行任何评论");
        return emptyView;
    }
}
