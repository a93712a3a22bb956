/*
 * Lets a shopper pick one option in each attribute row of a good, set a quantity, and then add the
 * pick to the cart or go on to order confirmation. Rows come from setSkuData and are drawn by
 * MyAdapter. Each pick or un-pick records the option id and name per row in vidsIdsMap and
 * vidsNamesMap, rewrites the header, and looks up the matching combination in skuValueBeanData to
 * show its image, price and stock. It also starts CheckIsHasRunnable on the thread pool, which
 * works out which options in other rows can still combine with the picks and posts that to
 * handler, and handler greys or re-enables labels. Callers supply defaults with setHeadinfo, rows
 * and combinations with setSkuData and setSkuValueBeanData, the good id with setGoodInfo and the
 * layout with setType, then call showAsDropDown.
 */
package com.y.shopmallproject.shop.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.hjf.yaoxuangou.R;
import com.orhanobut.logger.Logger;
import com.y.baselibrary.utils.GlideImageFacade;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.GoodDetail;
import com.y.shopmallproject.shop.data.entity.SubmitTempCartJson;
import com.y.shopmallproject.shop.data.entity.Token;
import com.y.shopmallproject.shop.ui.ConfirmOrderActivity;
import com.y.shopmallproject.shop.ui.LoginActivity;
import com.y.shopmallproject.shop.ui.base.BaseActivity;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One popup window is built once and reused, and nothing shown clears the two selection maps on
 * dismiss, so picks survive a dismiss and re-show.
 */
public class BabyPopWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
    /**
     * pricel, img and count are the good's own price, picture and stock, shown when no attribute
     * is picked; setHeadinfo fills them.
     */
    public String pricel;
    public int count = 0;
    public String img;
    private final RecyclerView list;
    private final Button pop_ok;
    private final Button add_in_cart;
    private final Button buy_now;
    private final ImageView pop_del;
    private final ImageView iv_adapter_grid_pic;
    private final TextView price;
    private final TextView all_count;
    private final TextView pop_num;
    private final TextView pop_reduce;
    private final TextView pop_add;
    private final TextView vidstring;
    private final LinearLayout buyLayout;
    private Context context;
    public List<GoodDetail.DataBean.SkuBean> skuData = new ArrayList<>();
    private final MyAdapter adapter;
    private PopupWindow popupWindow;
    private String str_color = "";
    /**
     * Decides which buttons show and what pop_ok does; it stays 0 until setType is called, and 0
     * matches none of the three constants below.
     */
    private int type = 0;
    /**
     * setType compares against these: GUIGE_TYPE shows the two-button buyLayout, while the other
     * two show pop_ok and decide whether it adds to the cart or buys.
     */
    public int GUIGE_TYPE = 1;
    public int SHOP_CART_TYPE = 2;
    public int BUY_TYPE = 3;
    /**
     * Each entry carries a comma-separated list of option ids in its vid together with that
     * combination's image, price and stock; both picks and availability checks match ids against
     * it.
     */
    List<GoodDetail.DataBean.SkuValueBean> skuValueBeanData = new ArrayList<>();
    /**
     * Created with no Looper argument, so handleMessage runs on the thread that constructs the
     * popup, and that is where results from the worker task reach the views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // Maps row index to one flag per option of that row, as built by
                    // CheckIsHasRunnable; rows without an entry are not touched.
                    HashMap<Integer, List<Boolean>> obj = (HashMap<Integer, List<Boolean>>) msg.obj;
                    for (Map.Entry<Integer, List<Boolean>> integerListEntry : obj.entrySet()) {
                        int curPosition = integerListEntry.getKey();
                        List<Boolean> isEnables = integerListEntry.getValue();
                        updateSelectViewListEnable(curPosition, isEnables);
                        for (int i = 0; i < isEnables.size(); i++) {
                            Logger.d("第" + curPosition + "行：" + i + " isHas " + isEnables.get(i));
                        }

                    }
                    break;
            }
        }
    };
    private final int ADDORREDUCE = 1;
    private int goodId;
    /**
     * Keys are adapter row positions, so each row holds at most one pick and the map size equals
     * the number of rows picked.
     */
    HashMap<Integer, String> vidsNamesMap = new HashMap<>();//商品属性的选中键值对
    /**
     * Same row keys as vidsNamesMap, but the value is the picked option id that is sent on as part
     * of the vid string.
     */
    HashMap<Integer, Integer> vidsIdsMap = new HashMap<>();//商品属性的选中键值对
    /**
     * checkIsHas submits a new task here on each pick or un-pick; up to four run at once, and each
     * posts its own result.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(4);

    public BabyPopWindow(final Context context) {
        this.context = context;
        View popWindowView = LayoutInflater.from(context).inflate(R.layout.adapter_popwindow, null);
        list = (RecyclerView) popWindowView.findViewById(R.id.list);
        pop_ok = (Button) popWindowView.findViewById(R.id.pop_ok);
        add_in_cart = (Button) popWindowView.findViewById(R.id.add_in_cart);
        buy_now = (Button) popWindowView.findViewById(R.id.buy_now);
        pop_del = (ImageView) popWindowView.findViewById(R.id.pop_del);
        iv_adapter_grid_pic = (ImageView) popWindowView.findViewById(R.id.iv_adapter_grid_pic);
        price = (TextView) popWindowView.findViewById(R.id.price);
        all_count = (TextView) popWindowView.findViewById(R.id.all_count);
        pop_num = (TextView) popWindowView.findViewById(R.id.pop_num);
        pop_reduce = (TextView) popWindowView.findViewById(R.id.pop_reduce);
        pop_add = (TextView) popWindowView.findViewById(R.id.pop_add);
        vidstring = (TextView) popWindowView.findViewById(R.id.vidstring);
        buyLayout = (LinearLayout) popWindowView.findViewById(R.id.buyLayout);


        list.setLayoutManager(new LinearLayoutManager(context));

        adapter = new MyAdapter();
        list.setAdapter(adapter);
        popupWindow = new PopupWindow(popWindowView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        //设置动画
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);

        //点击外部消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(this);

        // type is still 0 at this point, so the else branch always runs here; setType makes this
        // choice again later.
        if (type == GUIGE_TYPE) {
            pop_ok.setVisibility(View.GONE);
            buyLayout.setVisibility(View.VISIBLE);
        } else {
            pop_ok.setVisibility(View.VISIBLE);
            buyLayout.setVisibility(View.GONE);
        }

        pop_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the quantity back from pop_num's text, which the minus button keeps at 1
                // or more and the plus button caps at the shown stock.
                int curCount = Integer.parseInt(pop_num.getText().toString().trim());
                if (type == SHOP_CART_TYPE) {
                    String selectListVid = getSelectListVid();
                    Logger.d(selectListVid);
                    if (!TextUtils.isEmpty(selectListVid)) {
                        // Because keys are row positions, equal sizes mean every row has a pick;
                        // with three rows and two picks the toast shows instead.
                        if (vidsNamesMap.size() == skuData.size()) {
                            addShopCart(selectListVid, curCount);
                        } else {
                            Toast.makeText(context, "请选择商品属性", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "请选择商品属性", Toast.LENGTH_SHORT).show();
                    }
                } else if (type == BUY_TYPE) {
                    String selectListVid = getSelectListVid();
                    Logger.d(selectListVid);
                    if (!TextUtils.isEmpty(selectListVid)) {
                        if (vidsNamesMap.size() == skuData.size()) {
                            buy(selectListVid, curCount);
                        } else {
                            Toast.makeText(context, "请选择商品属性", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        pop_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmiss();
            }
        });

        // Belongs to the GUIGE_TYPE layout and runs the same completeness check as pop_ok's cart
        // branch, without looking at type.
        add_in_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectListVid = getSelectListVid();
                int curCount = Integer.parseInt(pop_num.getText().toString().trim());
                Logger.d(selectListVid);
                if (!TextUtils.isEmpty(selectListVid)) {
                    if (vidsNamesMap.size() == skuData.size()) {
                        addShopCart(selectListVid, curCount);
                    } else {
                        Toast.makeText(context, "请选择商品属性", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请选择商品属性", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Goes to order confirmation only when every row has a pick; at zero stock this button is
        // already disabled by refreshAllCount.
        buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectListVid = getSelectListVid();
                int curCount = Integer.parseInt(pop_num.getText().toString().trim());

                Logger.d(selectListVid);
                if (!TextUtils.isEmpty(selectListVid)) {
                    if (vidsNamesMap.size() == skuData.size()) {
                        buy(selectListVid, curCount);
                    } else {
                        Toast.makeText(context, "请选择商品属性", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请选择商品属性", Toast.LENGTH_SHORT).show();
                }
            }
        });

        pop_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int buyCount;
                Logger.d("reduce");
                buyCount = Integer.parseInt(pop_num.getText().toString().trim());
                // Never goes below 1: at 1 the click does nothing.
                if (buyCount > 1) {
                    buyCount -= 1;
                    pop_num.setText(buyCount + "");
                }
            }
        });
        pop_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("add");
                int buyCount = Integer.parseInt(pop_num.getText().toString().trim());
                int allCount = Integer.parseInt(all_count.getText().toString().trim());

                // Caps the quantity at the shown stock: with stock 5 and 5 shown, another click
                // leaves 5, and if a new pick lowered the stock below the current number, the next
                // click snaps it down to the stock.
                if (buyCount >= allCount) {
                    pop_num.setText(allCount + "");
                } else {
                    buyCount += 1;
                    pop_num.setText(buyCount + "");
                }
            }
        });
        // At construction img and pricel are not set yet and count is 0, so the action buttons
        // start disabled until setHeadinfo or a pick supplies a stock above 0.
        GlideImageFacade.loadCommonImage(iv_adapter_grid_pic, img);
        price.setText(pricel + "");
        refreshAllCount(count);
        refreshHeadAlreadyCheckedView();
    }

    /**
     * Replaces the rows inside the same list the adapter reads; picks already in the two maps are
     * kept and, being keyed by position, are read against the new rows.
     */
    public void setSkuData(List<GoodDetail.DataBean.SkuBean> data) {
        if (data != null) {
            skuData.clear();
            this.skuData.addAll(data);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            refreshHeadAlreadyCheckedView();
        }
    }

    /**
     * Stores the defaults that come back when every pick is removed and shows them now; the
     * constructor ran before these values existed, so this is what fills the header.
     */
    public void setHeadinfo(String price, String img, int count) {
        this.pricel = price;
        this.img = img;
        this.count = count;
        if (iv_adapter_grid_pic == null || this.price == null || all_count == null)
            return;
        GlideImageFacade.loadCommonImage(iv_adapter_grid_pic, img);
        this.price.setText(price);
        refreshAllCount(count);
    }

    /**
     * Writes the stock into all_count, which pop_add reads as its cap, then turns the four action
     * controls off and grey for 0 or less, or back on with their normal backgrounds.
     */
    public void refreshAllCount(int count) {
        all_count.setText(count + "");
        if (count <= 0) {
            pop_ok.setEnabled(false);
            pop_add.setEnabled(false);
            buy_now.setEnabled(false);
            add_in_cart.setEnabled(false);
            pop_ok.setBackgroundColor(context.getResources().getColor(R.color.text_gray));
            pop_add.setTextColor(context.getResources().getColor(R.color.text_gray));
            buy_now.setBackgroundColor(context.getResources().getColor(R.color.text_gray));
            add_in_cart.setBackgroundColor(context.getResources().getColor(R.color.text_gray));

        } else {
            pop_ok.setEnabled(true);
            pop_add.setEnabled(true);
            buy_now.setEnabled(true);
            add_in_cart.setEnabled(true);
            pop_ok.setBackgroundResource(R.drawable.bg_cart_ok);
            pop_add.setTextColor(context.getResources().getColor(R.color.orange));
            buy_now.setBackgroundResource(R.mipmap.bg_detail_buy);
            add_in_cart.setBackgroundResource(R.mipmap.bg_detail_cart);

        }
    }

    /**
     * Keeps the caller's list itself rather than a copy; a null argument leaves the previous list
     * in place.
     */
    public void setSkuValueBeanData(List<GoodDetail.DataBean.SkuValueBean> skuValueBeanData) {
        if (skuValueBeanData != null) {
            this.skuValueBeanData = skuValueBeanData;

        }
    }

    public void setGoodInfo(int goodId) {
        this.goodId = goodId;
    }

    /**
     * GUIGE_TYPE shows the add-to-cart and buy-now pair; any other value shows the single pop_ok,
     * whose click acts only for SHOP_CART_TYPE and BUY_TYPE.
     */
    public void setType(int type) {

        this.type = type;
        if (type == GUIGE_TYPE) {
            pop_ok.setVisibility(View.GONE);
            buyLayout.setVisibility(View.VISIBLE);
        } else {
            pop_ok.setVisibility(View.VISIBLE);
            buyLayout.setVisibility(View.GONE);
        }
    }

    //刷新头部已选
    public void refreshHeadAlreadyCheckedView() {
        // Stops at the first row without a selection and prompts for that row only. With two rows
        // and only row 0 chosen, the header reads "请选择 " plus row 1's name. When every row is
        // chosen it lists the chosen values.
        String vidString = "已选择：";
        for (int i = 0; i < skuData.size(); i++) {
            Logger.d("sku size" + skuData.size());
            if (!vidsNamesMap.containsKey(i)) {
                //如果没有选中
                String unselectedString = "请选择 " + skuData.get(i).getName();
                Logger.d("sku name" + skuData.get(i).getName());
                vidstring.setText(unselectedString);
                return;
            }
            // Each picked value is wrapped in curly quotes and followed by a space, so picks Red
            // and XL give 已选择：“Red” “XL” with a trailing space.
            vidString += "“" + vidsNamesMap.get(i) + "” ";
        }
        vidstring.setText(vidString);
    }

    public void checkIsHas() {
        // Returns at once; the result reaches the rows later through handler message 100.
        executorService.execute(new CheckIsHasRunnable());
    }

    //获取选中的列表
    public List<GoodDetail.DataBean.SkuBean.SubBean> getSelectList() {

        List<GoodDetail.DataBean.SkuBean.SubBean> list = new ArrayList<>();

        if (adapter != null) {
            // Walks the RecyclerView's child views by index, taking the child index as the row
            // position; the first row with no selected label shows a toast naming it and makes the
            // whole call return null.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                View childAt = this.list.getChildAt(i);
                LineBreakLayout lineBreakLayout = (LineBreakLayout) childAt.findViewById(R.id.lineBreakLayout);
                TextView tv_title = (TextView) childAt.findViewById(R.id.name);
                if (lineBreakLayout.getSelectedLables() == null) {
                    Toast.makeText(context, "请选择" + tv_title.getText(), Toast.LENGTH_SHORT).show();
                    return null;
                }
                list.add(lineBreakLayout.getSelectedLables());
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * Hands one row's flags to that row's LineBreakLayout; the loop only serves to find the child
     * whose index equals position.
     */
    public void updateSelectViewListEnable(int position, List<Boolean> isEnable) {
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (position == i) {
                    View childAt = this.list.getChildAt(i);
                    LineBreakLayout lineBreakLayout = (LineBreakLayout) childAt.findViewById(R.id.lineBreakLayout);
                    lineBreakLayout.invalidateNew(isEnable);
                }
            }
        }
    }

    //以逗号隔开
    public String getSelectListVid() {
        // Joins the picked ids with a trailing comma, so ids 12 and 34 give "12,34,"; order
        // follows HashMap iteration rather than a promised row order, and with no picks the result
        // is empty, which callers treat as nothing picked.
        String str = "";
        for (Map.Entry<Integer, Integer> entry : vidsIdsMap.entrySet()) {
            int curValue = entry.getValue();
            str += curValue + ",";
        }
        return str;
    }

    /**
     * Holds the same ids as getSelectListVid, but as separate strings for matching against each
     * combination's split vid.
     */
    public List<String> getSelectListVidList() {

        List<String> strings = new ArrayList<>();
        Logger.d("vidsIdsMap size:" + vidsIdsMap.size());
        for (Map.Entry<Integer, Integer> entry : vidsIdsMap.entrySet()) {
            int curValue = entry.getValue();
            strings.add(String.valueOf(curValue));
        }
        return strings;
    }


    /**
     * Despite the name, shows the window at the bottom of parent's window; focus and outside touch
     * are set after showing, so update() is what applies them to the window already on screen.
     */
    public void showAsDropDown(View parent) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        //设置popwindow获取焦点
        popupWindow.setFocusable(true);
        //点击外部消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    @Override
    public void onDismiss() {
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

    }

    /**
     * @param vid  多个商品vid拼接
     * @param buyCount 选择了多少个
     */
    public void addShopCart(final String vid, int buyCount) {

        // getLoginToken already opens the login screen when no token is stored, so an empty token
        // just ends the call here.
        String token = getLoginToken(true);
        if (TextUtils.isEmpty(token))
            return;

        ((BaseActivity) context).startMaterialProgressDialog("提交中...");

        // context must be a BaseActivity for the progress dialog, and each of the three callback
        // branches stops that dialog before showing its toast.
        ShopApi.addOrChangeShopCart(token, goodId, buyCount, vid, new JsonResponseResolverCallback<Token>(Token.class) {
            @Override
            protected void onRequestFailure(int errCode, String respondString) {
                ((BaseActivity) context).stopMaterialProgressDialog();
                Toast.makeText(context, respondString, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onDataSuccess(Token data, String respondString, String errCode) {
                ((BaseActivity) context).stopMaterialProgressDialog();
                Toast.makeText(context, "加入成功", Toast.LENGTH_SHORT).show();
                dissmiss();
            }

            @Override
            protected void onDataError(int errCode, String respondString) {
                ((BaseActivity) context).stopMaterialProgressDialog();
                Toast.makeText(context, respondString, Toast.LENGTH_SHORT).show();

                // Error code -9 additionally opens the route /main/login after the toast.
                if (errCode == -9) ARouter.getInstance().build("/main/login").navigation();
            }
        });
    }

    /**
     * Makes no server call: it wraps the good id, quantity and vid string (trailing comma
     * included) in a one-item list, turns that into a JSON array with Gson and passes it to
     * ConfirmOrderActivity with isCart set to false.
     */
    public void buy(String vid, int count) {
        String token = getLoginToken(true);
        if (TextUtils.isEmpty(token))
            return;
        List<SubmitTempCartJson> submitTempCartJsons = new ArrayList<>();
        submitTempCartJsons.add(new SubmitTempCartJson(String.valueOf(goodId), count, vid));
        Gson gson = new Gson();
        String json = gson.toJson(submitTempCartJsons);
        Logger.d(json);
        context.startActivity(new Intent(context, ConfirmOrderActivity.class)
                .putExtra("isCart", false)
                .putExtra("jsonCart", json));
        Log.e("666", json);
    }

    /**
     * Reads the stored token; when it is empty this also starts LoginActivity with extra in=true
     * and still returns the empty token, so callers must check it. canJump does not change this.
     */
    public String getLoginToken(boolean canJump) {
        String loginToken = SharePreferenceUtil.getInstance(context).getLoginToken();
        if (TextUtils.isEmpty(loginToken)) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent.putExtra("in", true));
        }
        return loginToken;
    }

    /**
     * One row per SkuBean; rows read skuData directly, so notifyDataSetChanged in setSkuData is
     * what redraws them.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View popWindowView = LayoutInflater.from(context).inflate(R.layout.item_good_detail_type, parent, false);
            return new ViewHolder(popWindowView);
        }

        @Override
        //holder 就是item布局
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.name.setText(skuData.get(position).getName());
            holder.lineBreakLayout.setLables(skuData.get(position).getSub(), false);
            // The listener captures this bind's position, which becomes the key in both selection
            // maps.
            holder.lineBreakLayout.setOnSelect(new LineBreakLayout.OnSelect() {

                @Override
                public void onSelect(GoodDetail.DataBean.SkuBean.SubBean select) {

                    // Overwrites any earlier pick in the same row, which keeps one pick per row.
                    vidsIdsMap.put(position, select.getId());
                    vidsNamesMap.put(position, select.getV());
                    refreshHeadAlreadyCheckedView();
                    checkIsHas();
                    Logger.d("select:" + select.getId());
                    if (getSelectListVidList().size() > 0) {
                        // Price and stock are zeroed first, so if no combination contains all
                        // picked ids, the popup shows price 0 and disables its buttons.
                        price.setText("0");
                        refreshAllCount(0);
                        // A combination matches when its comma-split vid contains every picked id,
                        // so picks 12 and 34 match "12,34,56" but not "12,35". The first match
                        // wins, so while some rows are still unpicked, the header shows the first
                        // combination that fits the picks so far.
                        for (GoodDetail.DataBean.SkuValueBean mBean : skuValueBeanData) {
                            List<String> originVids = getSelectListVidList();
                            List<String> jsonVids = new ArrayList<>();
                            jsonVids.addAll(originVids);
                            for (int i = 0; i < originVids.size(); i++) {
                                Log.d("POP", "vid:" + originVids.get(i) + " value:" + mBean.getVid());
                                if (Arrays.asList(mBean.getVid().split(",")).contains(originVids.get(i))) {
                                    // Removes by String value because jsonVids holds strings;
                                    // whatever is left over are picked ids this combination lacks.
                                    jsonVids.remove(originVids.get(i));
                                    Log.d("POP", "size:" + jsonVids.size());
                                }
                            }
                            if (jsonVids.size() == 0) {
                                GlideImageFacade.loadCommonImage(iv_adapter_grid_pic, mBean.getImg());
                                price.setText(mBean.getPrice() + "");
                                refreshAllCount(Integer.parseInt(mBean.getCount()));
                                return;
                            }
                        }

                    } else {
                        GlideImageFacade.loadCommonImage(iv_adapter_grid_pic, img);
                        price.setText(pricel);
                        refreshAllCount(count);

                    }
                }

                @Override
                public void onRemove(GoodDetail.DataBean.SkuBean.SubBean select) {//取消选中属性

                    // Drops only this row's pick; other rows keep theirs.
                    vidsIdsMap.remove(position);
                    vidsNamesMap.remove(position);

                    refreshHeadAlreadyCheckedView();
                    checkIsHas();
                    // With nothing left chosen, the popup shows the good's own image, price and stock.
                    if (vidsIdsMap.isEmpty()) {
                        GlideImageFacade.loadCommonImage(iv_adapter_grid_pic, img);
                        price.setText(pricel);
                        refreshAllCount(count);
                        return;
                    }
                    // Runs the same lookup as onSelect over the remaining picks, with the same
                    // price 0 and stock 0 fallback when none fits.
                    price.setText("0");
                    refreshAllCount(0);
                    for (GoodDetail.DataBean.SkuValueBean mBean : skuValueBeanData) {
                        List<String> originVids = getSelectListVidList();
                        List<String> jsonVids = new ArrayList<>();
                        jsonVids.addAll(originVids);
                        for (int i = 0; i < originVids.size(); i++) {
                            if (Arrays.asList(mBean.getVid().split(",")).contains(originVids.get(i))) {
                                jsonVids.remove(originVids.get(i));
                            }
                        }
                        if (jsonVids.size() == 0) {
                            GlideImageFacade.loadCommonImage(iv_adapter_grid_pic, mBean.getImg());
                            price.setText(mBean.getPrice() + "");
                            refreshAllCount(Integer.parseInt(mBean.getCount()));
                            return;
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return skuData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView name;
            private final LineBreakLayout lineBreakLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.name);
                lineBreakLayout = (LineBreakLayout) itemView.findViewById(R.id.lineBreakLayout);
            }
        }
    }

    /**
     * Runs on executorService as a plain Runnable; a new instance, and so a new finalMap, is made
     * for each check, so one check's result never carries into the next.
     */
    class CheckIsHasRunnable extends Thread {
        HashMap<Integer, List<Boolean>> finalMap = new HashMap<>();

        public CheckIsHasRunnable() {
        }

        @Override
        public void run() {
            super.run();
            try {
                // Every option starts available, so a row no choice constrains is re-enabled.
                for (int i = 0; i < skuData.size(); i++) {
                    // Flag lists are sized to each row's option count, so the AND further down
                    // lines up index by index.
                    finalMap.put(i, new ArrayList<>(Collections.nCopies(skuData.get(i).getSub().size(), true)));
                }
                // For each picked row and each other row, every option is tested against that one
                // picked id, and a row's flags end as the AND over all picks outside it. The test
                // works pair by pair: with picks in two rows, an option in a third row stays
                // enabled if each pick alone has some combination with it, even when no single
                // combination holds all three.
                for (Map.Entry<Integer, Integer> entry : vidsIdsMap.entrySet()) {
                    int hasCheckedIndex = entry.getKey();//拿到是第几行
                    int curValue = entry.getValue();
                    for (int i = 0; i < skuData.size(); i++) {
                        // A picked row is not narrowed by its own pick; only picks in other rows
                        // change its flags.
                        if (i == hasCheckedIndex) {

                        } else {

                            List<String> vids = new ArrayList<>();
                            for (GoodDetail.DataBean.SkuBean.SubBean mSubBean : skuData.get(i).getSub()) {
                                vids.add(mSubBean.getId() + "");
                            }
                            Logger.d("vid.size" + vids.size());
                            List<Boolean> isHas = new ArrayList<>();
                            // Worked case: picked id 12, this row's options 34 and 35, and
                            // combinations "12,34" and "13,35". Option 34 finds {12,34} inside the
                            // first combination and becomes true, while 35 finds no match and
                            // stays false, giving [true, false].
                            for (int j = 0; j < vids.size(); j++) {
                                isHas.add(j, false);
                                // The candidate set is the picked id plus this option, with no
                                // duplicate when the two are equal.
                                List<Integer> originVids = new ArrayList<>();
                                originVids.add(curValue);
                                //如果查找的一条不在原来json里，则把它加进去
                                if (!originVids.contains(Integer.parseInt(vids.get(j)))) {
                                    originVids.add(Integer.parseInt(vids.get(j)));
                                }
                                for (GoodDetail.DataBean.SkuValueBean mBean : skuValueBeanData) {
                                    String[] str_arr = mBean.getVid().split(",");//当前item的“属性”的组合拆分成数组
                                    List<Integer> jsonVids = new ArrayList<>();
                                    jsonVids.clear();
                                    jsonVids.addAll(originVids);
                                    for (String vid : str_arr) {
                                        Logger.d("v:" + vid);
                                        Logger.d("tem:" + jsonVids);
                                        Logger.d("contains:" + jsonVids.contains(Integer.parseInt(vid)));

                                        // Removes by the index found with indexOf, because passing
                                        // the parsed int straight to remove would call remove(int)
                                        // and treat the id as a position.
                                        int vidIndex = jsonVids.indexOf(Integer.parseInt(vid));

                                        if (jsonVids.contains(Integer.parseInt(vid))) {
                                            jsonVids.remove(vidIndex);
                                        }
                                    }
                                    Logger.d("tem:" + jsonVids);

                                    // An empty list means every candidate id is in this
                                    // combination, so the option is available and the search
                                    // stops.
                                    if (jsonVids.size() == 0) {
                                        isHas.set(j, true);
                                        break;
                                    }
                                }
                            }
                            //得到所有Boolean
                            if (finalMap.containsKey(i)) {
                                Logger.d("已有");
                                List<Boolean> isHases = finalMap.get(i);
                                for (int j = 0; j < isHas.size(); j++) {
                                    Logger.d("已有的：" + isHases.get(j));
                                    Logger.d("新的：" + isHas.get(j));
                                    // The & on two Booleans unboxes them into a logical AND, so an
                                    // option turned off by an earlier pick stays off.
                                    isHas.set(j, isHases.get(j) & isHas.get(j));
                                }
                            }
                            finalMap.put(i, isHas);
                        }
                    }
                }
                // what=100 is the only case handler handles; the map is passed over as is and read
                // on the handler's thread.
                Message message = new Message();
                message.what = 100;
                message.obj = finalMap;
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
