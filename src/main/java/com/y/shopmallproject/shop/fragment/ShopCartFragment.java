/*
 * Shows the user's shopping cart and keeps the selection and the total price in static fields of
 * Data: arrayList_cart holds the rows, arrayList_cart_checked maps pid to count, arrayList_cart_id
 * lists selected cart ids and checkedList holds each pid's check flag. The ViewModel's LiveData
 * feeds the adapter. Adapter checkbox callbacks go through choiceData, which updates the selection
 * and queues a price recompute on a single-thread executor; the handler then shows the result on
 * the main thread. One button either checks out the selection or, in edit mode, deletes it on
 * parallel threads joined by a CountDownLatch, after which the list is reloaded.
 */
package com.y.shopmallproject.shop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.hjf.yaoxuangou.R;
import com.hjf.yaoxuangou.databinding.CartAllFBinding;
import com.orhanobut.logger.Logger;
import com.y.shopmallproject.MainActivity;
import com.y.shopmallproject.shop.adapter.Adapter_ListView_cart;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.Data;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.ShopCartEntity;
import com.y.shopmallproject.shop.data.entity.SubmitTempCartJson;
import com.y.shopmallproject.shop.data.entity.Token;
import com.y.shopmallproject.shop.ui.ConfirmOrderActivity;
import com.y.shopmallproject.shop.ui.LoginActivity;
import com.y.shopmallproject.shop.ui.base.BaseActivity;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;
import com.y.shopmallproject.shop.util.Utils;
import com.y.shopmallproject.shop.viewmodel.ProductCartListViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 购物车商品列表页面
 */
public class ShopCartFragment extends BaseFragment implements View.OnClickListener {

    private Adapter_ListView_cart adapter;
    /**
     * Also read by select-all, where edit mode selects items of any status, and by
     * onActivityCreated to restore the labels.
     */
    public boolean isEdit = false;//tag标识编辑是否启动
    public CartAllFBinding mBinding;


    private ProductCartListViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and menu_edit is inflated.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before initView, which wires listeners on its views, and before
        // the adapter is attached to its list.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.cart_all_f, container, false);
        adapter = new Adapter_ListView_cart(getActivity());
        mBinding.listViewCart.setAdapter(adapter);
        initView();
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ViewModel is created here, so onResume's null check only skips reloading while it is
        // not yet set; once set, every resume reloads as well.
        viewModel = ViewModelProviders.of(this).get(ProductCartListViewModel.class);
        String loginToken = SharePreferenceUtil.getInstance(getActivity()).getLoginToken();
        viewModel.load(loginToken);
        subscribeUi(viewModel);
        // Checkbox changes in a row go through choiceData, which keeps the shared selection and
        // the total in step.
        adapter.setOnCheckedChanged(new Adapter_ListView_cart.onCheckedChanged() {
            @Override
            public void getChoiceData(int cartId, int pid, int count, boolean isChoice) {
                choiceData(cartId, pid, count, isChoice);
            }
        });

        adapter.setOnChangeShopCart(new Adapter_ListView_cart.OnChangeShopCart() {
            @Override
            public void onChange(final int pid, int count, String vids) {
                Log.d("TAG", "change");
                // A quantity or spec change goes to the server first; only on success is the cart
                // reloaded, so counts and prices shown come from the server, not from local edits.
                ShopApi.addOrChangeShopCart(loginToken, pid, count, vids, new JsonResponseResolverCallback<Token>(Token.class) {
                    @Override
                    protected void onRequestFailure(int status, String msg) {
                        showToast(msg);
                    }

                    @Override
                    protected void onDataSuccess(Token respond, String result, String msg) {
                        showToast("修改成功");
                        viewModel.load(loginToken);
                    }

                    @Override
                    protected void onDataError(int network_error, String msg) {
                        showToast(msg);
                    }
                });
            }
        });

        // Keeps the edit button's text and the total's visibility in line with isEdit; in edit
        // mode the total is hidden.
        if (isEdit) {
            mBinding.edit.setText("完成");
            mBinding.tvCartAllprice.setVisibility(View.INVISIBLE);
        } else {
            mBinding.edit.setText("编辑");
            mBinding.tvCartAllprice.setVisibility(View.VISIBLE);
        }
    }

    private void subscribeUi(final ProductCartListViewModel viewModel) {
        viewModel.getProductCarts().observe(this, new Observer<List<ShopCartEntity.DataBean>>() {

            @Override
            public void onChanged(List<ShopCartEntity.DataBean> myProductCarts) {
                mBinding.setIsLoading(false);
                if (myProductCarts != null) {
                    Log.d(getClass().getName(), "!=null");
                    // The empty view is shown only for an empty first page; an empty login token
                    // means "not logged in", otherwise the cart is empty. The tvGoShop label set
                    // here is what onClick later reads to pick a destination.
                    if (viewModel.page == 1 && myProductCarts.size() == 0) {
                        Log.d(getClass().getName(), "page=1;size=0");
                        mBinding.setIsEmpty(true);
                        if (TextUtils.isEmpty(SharePreferenceUtil.getInstance(getActivity()).getLoginToken())) {
                            mBinding.descri.setText("还未登录，请先去登录");
                            mBinding.tvGoShop.setText("去登录");

                        } else {
                            mBinding.descri.setText("购物车里空空如也，快去选购吧~");
                            mBinding.tvGoShop.setText("去逛逛");
                        }

                    } else {
                        mBinding.setIsEmpty(false);
                    }
                    // The list is handed over even when empty, so rows from the previous load
                    // disappear.
                    adapter.setProductList(myProductCarts);
                }
                // The total is recomputed after every update, even when the list is null.
                executorService.execute(refreshPriceRunnable);
                //Force a frame update to ensure the UI reflects the post update models
                mBinding.executePendingBindings();
            }
        });
    }


    /**
     * Runs on the executor thread. For each checked pid it adds price × count of the first cart
     * row with that pid; the row's own count is used, not the count stored in the map. Example:
     * checked {7→2} and a row with pid 7, price "9.5" and count 2 give 19.0. The text is set by
     * the handler, because views may only be touched on the main thread.
     */
    public class RefreshPriceRunnable implements Runnable {

        @Override
        public void run() {
            //遍历价格
            Data.Allprice_cart = 0;
            for (Map.Entry<Integer, Integer> enter : Data.arrayList_cart_checked.entrySet()) {
                int pid = enter.getKey();
                int count = enter.getValue();
                for (ShopCartEntity.DataBean cart : Data.arrayList_cart) {
                    if (cart.getPid() == pid) {
                        Data.Allprice_cart += Double.parseDouble(cart.getPrice()) * cart.getCount();
                        break;
                    }
                }
            }
            handler.sendEmptyMessage(REFRESH_PRICE);
        }

    }

    /**
     * One shared instance; the single-thread executor runs queued recomputes one after another.
     */
    private RefreshPriceRunnable refreshPriceRunnable = new RefreshPriceRunnable();


    private void initView() {
        mBinding.edit.setOnClickListener(this);

        // Toggles on isAllCheck. Unchecking clears the whole selection. Checking rebuilds the
        // selection only if it does not already cover every row; outside edit mode only rows with
        // status 1 are taken. Example: three rows with statuses 1, 0, 1 select two rows, and a
        // later choiceData sees 2 ≠ 3 and unticks the box.
        mBinding.cbCartAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isAllCheck) {
                    isAllCheck = false;
                    //清空选中
                    Data.arrayList_cart_checked.clear();
                    Data.arrayList_cart_id.clear();
                    Data.Allprice_cart = 0;
                    //所有都标记为没选中
                    for (int i = 0; i < Data.arrayList_cart.size(); i++) {
                        // The adapter reads these flags, so every row shows as unchecked after the
                        // notify below.
                        Data.checkedList.put(Data.arrayList_cart.get(i).getPid(), false);
                    }
                } else {
                    isAllCheck = true;
                    // When every row is already selected, only isAllCheck changes and the
                    // selection is kept.
                    if (Data.arrayList_cart_checked.size() != Data.arrayList_cart.size()) {
                        //清空原有选中
                        Data.arrayList_cart_checked.clear();
                        Data.arrayList_cart_id.clear();
                        Data.Allprice_cart = 0;
                        //只选中状态为1的商品，编辑模式下全部选中
                        for (int i = 0; i < Data.arrayList_cart.size(); i++) {
                            final ShopCartEntity.DataBean itemList = Data.arrayList_cart.get(i);
                            if (itemList.getStatus() == 1 || isEdit) {
                                Data.arrayList_cart_checked.put(itemList.getPid(), itemList.getCount());
                                Data.arrayList_cart_id.add(itemList.getCart_id());
                                Data.Allprice_cart += Double.parseDouble(itemList.getPrice()) * itemList.getCount();
                                Data.checkedList.put(itemList.getPid(), true);
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // The total is computed inline here and set directly on the UI thread, not through
                // the executor.
                mBinding.tvCartAllprice.setText("合计：￥" + Data.Allprice_cart);
            }
        });

        mBinding.tvCartBuyOrDel.setOnClickListener(this);

        //去逛逛
        mBinding.tvGoShop.setOnClickListener(this);

        mBinding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        addScroll();
    }


    public void addScroll() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBinding.actionbar.getLayoutParams();
        // Pushes the action bar down 30dp by giving it a top margin.
        layoutParams.setMargins(0, Utils.dip2px(getContext(), 30), 0, 0);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    //用于计算总价格
    public void choiceData(int cartId, int pid, int count, boolean isChoice) {
        Logger.d("check");
        // Example: checking pid 5 with count 3 in cart 12 adds 5→3 to the map and 12 to the id
        // list; unchecking removes both again.
        if (isChoice) {
            //选中加入选中数组
            Data.arrayList_cart_checked.put(pid, count);
            Data.arrayList_cart_id.add(cartId);
        } else {
            //不需要时移除出选中数组
            if (Data.arrayList_cart_checked.containsKey(pid))
                Data.arrayList_cart_checked.remove(pid);
            if (Data.arrayList_cart_id.contains(cartId)) {
                // The position is looked up first, because passing the int id to remove would
                // treat it as a position.
                int i = Data.arrayList_cart_id.indexOf(cartId);
                //找到了
                Data.arrayList_cart_id.remove(i);
            }
        }
        // The select-all box follows whether the number of selected pids equals the number of cart
        // rows.
        if (Data.arrayList_cart_checked.size() == Data.arrayList_cart.size()) {
            mBinding.cbCartAll.setChecked(true);//将全选点上
            isAllCheck = true;
        } else {
            mBinding.cbCartAll.setChecked(false);
            isAllCheck = false;
        }
        // The total is recomputed off the main thread; the handler shows it.
        executorService.execute(refreshPriceRunnable);
    }

    /**
     * Set by select-all and kept in step by choiceData and by the delete action.
     */
    boolean isAllCheck = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                Log.d("TAG", "click");
                // Edit mode turns the checkout button into a delete button; the text set here is
                // what the tv_cart_buy_or_del case compares against.
                isEdit = !isEdit;
                TextView text_deleteAll = (TextView) getActivity().findViewById(R.id.tv_cart_buy_or_del);//结算
                //点击编辑时，改变结算按钮为删除
                if (isEdit) {
                    mBinding.edit.setText("完成");
                    text_deleteAll.setText("删除");
                    text_deleteAll.setBackgroundResource(R.color.tv_Red);
                    mBinding.tvCartAllprice.setVisibility(View.INVISIBLE);
                    adapter.toShowEdit();
                } else {
                    mBinding.edit.setText("编辑");
                    text_deleteAll.setText("结算");
                    text_deleteAll.setBackgroundResource(R.mipmap.bg_detail_buy);
                    mBinding.tvCartAllprice.setVisibility(View.VISIBLE);
                    adapter.dismissEdit();
                }
                break;
            case R.id.tv_cart_buy_or_del:
                //点击了购买跳转到结算界面
                if ("结算".equals(mBinding.tvCartBuyOrDel.getText().toString())) {
                    List<SubmitTempCartJson> cartList = new ArrayList<>();
                    for (Map.Entry<Integer,Integer> entry : Data.arrayList_cart_checked.entrySet()) {
                        int pid = entry.getKey();
                        int count = entry.getValue();
                        for (ShopCartEntity.DataBean cart : Data.arrayList_cart) {
                            if (cart.getPid() == pid) {
                                cartList.add(new SubmitTempCartJson(cart.getPid() + "", cart.getCount(), cart.getVid()));
                                break;
                            }
                        }
                    }
                    String jsonCart = new Gson().toJson(cartList);
                    Logger.d(jsonCart);
                    startActivity(new Intent(getActivity(), ConfirmOrderActivity.class).putExtra("isCart", true).putExtra("jsonCart", jsonCart));
                    Log.e("666", jsonCart);
                } else if ("删除".equals(mBinding.tvCartBuyOrDel.getText().toString())) {
                    // Nothing happens when nothing is selected. The progress dialog started here
                    // is stopped by the handler on DELETE_SHOPCART_FINISHED.
                    if (Data.arrayList_cart_checked.size() != 0) {
                        ((BaseActivity) getActivity()).startMaterialProgressDialog("删除中...");

                        deleteOneByOne();
                        // Select-all is cleared at once, before the deletes finish.
                        if (mBinding.cbCartAll.isChecked())
                            mBinding.cbCartAll.setChecked(false);
                        isAllCheck = false;
                    }
                }
                break;
            case R.id.tv_goShop:
                // The label was set by subscribeUi's empty state: one value leads to login, the
                // other to MainActivity's home tab.
                String type = mBinding.tvGoShop.getText().toString().trim();
                if (type.equals("去登录")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (type.equals("去逛逛")) {
                    startActivity(new Intent(getActivity(), MainActivity.class).putExtra("tabStr", "home").setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
                break;
        }
    }

    /**
     * Returns a copy one element shorter without the element at index. Example: [a,b,c] with index
     * 1 gives [a,c]; an index at or past the last position drops the last element, and an empty
     * array throws NegativeArraySizeException.
     */
    public static boolean[] deleteByIndex(boolean[] original,
                                          int index) {
        boolean[] result = new boolean[original.length - 1];
        for (int i = 0; i < result.length; i++) {
            if (i < index)
                result[i] = original[i];
            else
                //跳过被删除的元素，取后一个下标的值
                result[i] = original[i + 1];
        }
        return result;
    }

    private static final int DELETE_SHOPCART_FINISHED = 1110;
    private static final int REFRESH_PRICE = 1111;
    /**
     * Runs RefreshPriceRunnable; shut down in onDestroy.
     */
    ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Bound to the looper of the thread that creates the fragment; worker threads send messages
     * here so views are only touched on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELETE_SHOPCART_FINISHED:
                    // The screen may have been left while the deletes ran; its dialog went with it.
                    if (getActivity() == null) {
                        break;
                    }
                    //刷新购物车
                    //停止进度对话框
                    ((BaseActivity) getActivity()).stopMaterialProgressDialog();
                    String loginToken = SharePreferenceUtil.getInstance(getActivity()).getLoginToken();
                    viewModel.load(loginToken);
                    break;
                case REFRESH_PRICE:
                    // Shows the total that RefreshPriceRunnable stored in Data.Allprice_cart.
                    mBinding.tvCartAllprice.setText("合计：￥" + Data.Allprice_cart);
                    break;
            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_edit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, for example after checkout or login.
        if (viewModel != null) {
            String loginToken = SharePreferenceUtil.getInstance(getActivity()).getLoginToken();
            viewModel.load(loginToken);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Already queued recomputes still run, but new tasks are refused after this.
        executorService.shutdown();
    }

    /**
     * Blocks in run until arrive has been called as many times as the count given at construction,
     * then sends DELETE_SHOPCART_FINISHED. Example: three ids give a latch of 3, and the message
     * goes out after the third arrive; a count of 0 sends it at once. Every Participant path must
     * call arrive exactly once, or the waiting thread blocks and the dialog stays open.
     */
    public class VedioConference implements Runnable {
        private CountDownLatch countDownLatch;

        //请求人数
        public VedioConference(int participantCount) {
            countDownLatch = new CountDownLatch(participantCount);//定义一个计时器 count为参与者数
        }

        //每位参与者到会情况
        public void arrive() {
            countDownLatch.countDown();
            System.out.println("还需要等待删除:" + countDownLatch.getCount());
        }

        @Override
        public void run() {
            try {
                System.out.println("删除购物车共有 :" + countDownLatch.getCount());
                countDownLatch.await();
                System.out.println("所有选择的已删除 ");
                //此处拿到handler主线程分发消息
                handler.sendEmptyMessage(DELETE_SHOPCART_FINISHED);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteOneByOne() {
        // The latch size is taken from the id list at this moment.
        VedioConference vedioConference = new VedioConference(Data.arrayList_cart_id.size());
        //先启动等待全部删除完成的线程
        Thread vedioThread = new Thread(vedioConference);
        vedioThread.start();
        for (int cartId : Data.arrayList_cart_id) {
            //每个购物车id开启一个删除线程
            Participant p = new Participant(vedioConference, cartId);
            Thread thread = new Thread(p);
            thread.start();
        }

    }

    /**
     * 调用接口删除单条购物车商品
     */
    public class Participant implements Runnable {
        /**
         * Shared latch owner; each delete request must report to it once.
         */
        private VedioConference conference;
        private int cartId;

        public Participant(VedioConference conference, int cartId) {
            this.conference = conference;
            this.cartId = cartId;
        }

        @Override
        public void run() {
            //调用删除接口
            final String loginToken = SharePreferenceUtil.getInstance(getActivity()).getLoginToken();
            // Runs on a worker thread, so the toast is posted through the handler; arrive is still
            // called so the latch can reach zero.
            if (TextUtils.isEmpty(loginToken)) {
                handler.post(() -> showToast("请先登录"));
                conference.arrive();
                return;
            }
            ShopApi.deleteShopCart(loginToken, cartId, new JsonResponseResolverCallback<Token>(Token.class) {
                @Override
                protected void onRequestFailure(int status, String msg) {
                    //不管成功失败都要通知已到达
                    conference.arrive();
                }

                @Override
                protected void onDataSuccess(Token respond, String result, String msg) {
                    // arrive comes before the local cleanup, so the finished message may go out
                    // before these lists are updated for this id.
                    conference.arrive();
                    //如果本地选中列表中有删除的id，则删除出列表
                    int index = Data.arrayList_cart_id.indexOf(cartId);
                    if (index != -1) {
                        Data.arrayList_cart_id.remove(index);
                    }
                    // Clears the selection and the check flag for the pid of the row with this
                    // cart id.
                    for(ShopCartEntity.DataBean item:Data.arrayList_cart){
                        if(item.getCart_id()==cartId){
                            Data.arrayList_cart_checked.remove(item.getPid());
                            Data.checkedList.put(item.getPid(), false);
                        }
                    }
                }

                @Override
                protected void onDataError(int network_error, String msg) {
                    conference.arrive();
                }
            });
        }

    }

}
