/*
 * Shows goods for one keyword in a paged two-column grid. Pull-to-refresh clears the list and
 * requests page 0. Load-more asks for the next page while fewer items are loaded than the server's
 * total, and shows "no more" otherwise. CustomCalllback stores each response's total, appends its
 * items and ends the refresh or load-more; a failed later page rolls the page back so it is asked
 * for again.
 */
package com.y.shopmallproject.shop.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import java.util.List;

/**
 * create an instance this pager show the word type list.
 */
public class SpeClassListFragment extends BaseFragment {
    /**
     * Argument key that carries the keyword from newInstance to onCreate.
     */
    private static final String TYPE_WORD = "type_word";

    public String keyword;
    private static final int REQUEST_COUNT = 10;
    public LRecyclerView mRecyclerView = null;
    /**
     * Zero-based page sent with each request: reset by refresh, raised by load-more, lowered again
     * on failure.
     */
    public int page = 0;
    /**
     * This list's total, set by each of its responses.
     */
    private int TOTAL_COUNTER = 0;
    /**
     * Items appended since the last refresh, compared with TOTAL_COUNTER to decide whether there
     * are more pages.
     */
    private int mCurrentCounter = 0;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private MianHomeNewGoodAdapter mDataAdapter = null;

    public SpeClassListFragment() {
        // Required empty public constructor
    }

    /**
     * 传入的类型词
     *
     * @return A new instance of fragment SpeClassListFragment.
     */

    public static SpeClassListFragment newInstance(String word) {
        SpeClassListFragment fragment = new SpeClassListFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_WORD, word);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the keyword stays as set by setKeyword; with arguments it is
        // overwritten here.
        if (getArguments() != null) {
            keyword = getArguments().getString(TYPE_WORD);
        }
    }

    public SpeClassListFragment setKeyword(String word) {
        // Returns this so it can be chained after the constructor.
        this.keyword = word;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.lrecyler_view, container, false);
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.list);
        // Two columns.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(manager);
        // 设置ListAdapter
        mDataAdapter = new MianHomeNewGoodAdapter(getActivity());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        // 设置下拉刷新的feed
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.text_gray, R.color.background);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.text_gray, R.color.background);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        GridItemDecoration itemDecoration = new GridItemDecoration.Builder(getActivity())
                .setHorizontal(R.dimen.search_list_spancing)
                .setVertical(R.dimen.search_list_spancing)
                .setColorResource(R.color.background)
                .build();

        mRecyclerView.addItemDecoration(itemDecoration);


        mRecyclerView.setHasFixedSize(true);

        // 发起刷新和加载的操作，这里从服务器拉数据
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The count and the page are reset before loading, so the total check starts
                // afresh.
                mCurrentCounter = 0;
                mDataAdapter.clear();
                page = 0;
                //数据从0重新开始请求
                load();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.d("TAG", "count:" + mCurrentCounter);
                Log.d("TAG", "total:" + TOTAL_COUNTER);
                // 在这里请求下一页数据
                if (mCurrentCounter < TOTAL_COUNTER) {
                    page++;
                    load();
                } else {
                    mRecyclerView.setNoMore(true); // 显示没有更多数据
                }
            }
        });

        // Starts a refresh as soon as the view is created.
        mRecyclerView.refresh();


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void addItems(List<GoodList.DataBean> datas) {
        mDataAdapter.addAll(datas);
        // Counts appended items, not pages.
        mCurrentCounter += datas.size();
        Log.d("NEW", "count:" + mCurrentCounter);
        Log.d("NEW", "total:" + TOTAL_COUNTER);
    }

    public void load(){
        Log.d("NEW", "load:");
        String loginToken = SharePreferenceUtil.getInstance(getActivity()).getLoginToken();
        ShopApi.getGoodList(keyword,false,loginToken, page,new CustomCalllback(GoodList.class));
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    class CustomCalllback extends JsonResponseResolverCallback<GoodList> {

        public CustomCalllback(Class<GoodList> goodListClass) {
            super(goodListClass);
        }

        @Override
        protected void onRequestFailure(int status, String msg) {
            showToast(msg);
            // Ends the refresh or load-more; a failed later page is asked for again next time.
            mRecyclerView.refreshComplete(0);
            // Page 0 stays at 0; a later page is rolled back so the next load-more requests it
            // again.
            if (page > 0) {
                page--;
            }
        }

        @Override
        protected void onDataSuccess(GoodList respond, String result, String msg) {
            // A null or empty page ends the refresh or load-more with nothing added, and its total
            // replaces the old one.
            if (respond.getData() == null || respond.getData().size() == 0) {
                TOTAL_COUNTER = respond.getTotal();
                mRecyclerView.refreshComplete(0);
                return;
            } else {
                //加入
                TOTAL_COUNTER = respond.getTotal();
                addItems(respond.getData());
                // Reports how many items this page added.
                mRecyclerView.refreshComplete(respond.getData().size());
                notifyDataSetChanged();

            }
        }

        @Override
        protected void onDataError(int network_error, String msg) {
            // Data errors are handled like request failures, with the same page rollback.
            onRequestFailure(network_error, msg);
        }
    }
}
