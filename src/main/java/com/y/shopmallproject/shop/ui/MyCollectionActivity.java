/*
 * Lists the user's collected goods in a pull-to-refresh LRecyclerView, and a row's delete action
 * removes that item on the server. A refresh resets mCurrentCounter, page and the adapter. It then
 * calls load(), which fetches the whole collection with the stored login token, appends it through
 * addItems and ends the refresh with the number of items added. A successful delete calls
 * refresh() again, so the list is rebuilt from the server rather than edited in place. Load-more
 * compares mCurrentCounter with the static TOTAL_COUNTER, which load() sets to the size of the
 * last non-empty response.
 */
package com.y.shopmallproject.shop.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.jdsjlzx.ItemDecoration.SpacesItemDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.hjf.yaoxuangou.R;
import com.orhanobut.logger.Logger;
import com.y.shopmallproject.shop.adapter.MyColletionListAdapter;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.CollectionBean;
import com.y.shopmallproject.shop.data.entity.Token;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

import java.util.List;

public class MyCollectionActivity extends BaseActionBarActivity {
    private LRecyclerView mRecyclerView;
    private MyColletionListAdapter mDataAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    private int mCurrentCounter = 0;
    /**
     * Static, so one value is shared by every instance of this activity and lasts between them.
     * load() sets it to the number of items in the last non-empty response.
     */
    private static int TOTAL_COUNTER;

    /**
     * Reset to 0 on refresh and raised by load-more. load() in this class does not send it with
     * the request.
     */
    public int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);

        mRecyclerView = findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mDataAdapter = new MyColletionListAdapter(this);

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.text_gray, R.color.background);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.text_gray, R.color.background);
        // The three footer texts read as the loading message, the all-items-shown message and the
        // weak-network, tap-to-retry message.
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        // Pixel size of the dp_4 dimension from the com.chad.library resources, used as the
        // spacing values of the item decoration below.
        int spacing = getResources().getDimensionPixelSize(com.chad.library.R.dimen.dp_4);

        mRecyclerView.addItemDecoration(SpacesItemDecoration.newInstance(spacing, spacing, 1, getResources().getColor(R.color.background)));
        mDataAdapter.setOnDelListener(new MyColletionListAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                // pos indexes the adapter's current data list, so it must still match the row
                // shown. The server call identifies the item by its p_id.
                CollectionBean.DataBean bean = mDataAdapter.getDataList().get(pos);
                ShopApi.goodDeleteCollection(getLoginToken(true), bean.getP_id(), new JsonResponseResolverCallback<Token>(Token.class) {

                    @Override
                    protected void onRequestFailure(int status, String msg) {
                        showToastInfo(msg);
                    }

                    @Override
                    protected void onDataSuccess(Token respond, String result, String msg) {
                        showToastInfo(msg);
                        // Reloads from page 0 through the refresh listener instead of removing the
                        // row locally, so the list matches the server after the delete.
                        mRecyclerView.refresh();
                    }

                    @Override
                    protected void onDataError(int errorCode, String msg) {
                        showToastInfo(msg);
                    }
                });
            }

            @Override
            public void onTop(int pos) {

            }
        });

        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Counter, adapter contents and page are all reset before load(), so the new
                // response is neither appended to old rows nor counted twice.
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
                // load() sets TOTAL_COUNTER to the size of the response it just appended. After a
                // refresh that returns 5 items, mCurrentCounter is 0 + 5 = 5 and 5 < 5 is false,
                // so this goes to setNoMore.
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

        // Fires the refresh listener above, which performs the first load.
        mRecyclerView.refresh();

    }


    public void load() {
        // Reads the token straight from SharePreferenceUtil. A null or empty token shows a
        // please-log-in toast and returns before any request is made.
        String login_token = SharePreferenceUtil.getInstance(this).getLoginToken();
        if (TextUtils.isEmpty(login_token)) {
            showToastInfo("请先登录");
            return;
        }

        ShopApi.getCollectionGoods(login_token, new JsonResponseResolverCallback<CollectionBean>(CollectionBean.class) {

            @Override
            protected void onRequestFailure(int status, String msg) {
                mRecyclerView.refreshComplete(0);
                showToastInfo(msg);
            }

            @Override
            protected void onDataSuccess(CollectionBean respond, String result, String msg) {
                // A null response or null data returns here without touching the adapter or the
                // counters.
                if (respond == null || respond.getData() == null) {
                    return;
                } else {
                    // An empty list shows the toast and ends the refresh. TOTAL_COUNTER and the
                    // adapter keep their earlier values.
                    if (respond.getData() == null || respond.getData().size() <= 0) {

                        mRecyclerView.refreshComplete(0);
                        showToastInfo("您还未进行任何收藏");
                        return;
                    }

                    // Set before addItems, so the counts logged there show the new total.
                    TOTAL_COUNTER = respond.getData().size();
                    addItems(respond.getData());
                    Logger.d("order size" + respond.getData().size());
                    // Passing the number of items added lets the list end its refresh state with
                    // that count.
                    mRecyclerView.refreshComplete(respond.getData().size());
                    notifyDataSetChanged();
                }

            }

            @Override
            protected void onDataError(int errorCode, String msg) {
                // Every error ends the refresh and shows its message; status -9 also opens the
                // login route.
                mRecyclerView.refreshComplete(0);
                showToastInfo(msg);
                if (errorCode == -9) {
                    ARouter.getInstance().build("/main/login").navigation();
                }
            }
        });

    }


    /**
     * Notifies the wrapping LRecyclerViewAdapter rather than the inner adapter.
     */
    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Appends to the adapter and advances mCurrentCounter by the batch size. Load-more compares
     * this counter with TOTAL_COUNTER.
     */
    private void addItems(List<CollectionBean.DataBean> newItems) {
        mDataAdapter.addAll(newItems);
        mCurrentCounter += newItems.size();
        Log.d("NEW", "count:" + mCurrentCounter);
        Log.d("NEW", "total:" + TOTAL_COUNTER);
    }

    public View getEmptyView() {
        // Inflates empty_view with no parent and sets its text to the no-collections message.
        // Attaching the returned view is left to the caller.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);
        tv_empty.setText("您还未进行任何收藏");
        return emptyView;
    }
}
