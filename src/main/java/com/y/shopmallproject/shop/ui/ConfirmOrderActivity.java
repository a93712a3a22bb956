/*
 * Builds an order-confirmation screen as one RecyclerView whose rows come from a chain of delegate
 * adapters: address, goods, goods total, promotion, coupon, shipping, balance and payment method.
 * onCreate reads the cart flags and JSON cart from the intent into an OrderViewModel, shows a
 * progress dialog and observes the view model's order LiveData. Each emission stores the order,
 * marks whether it has an address, inserts the goods rows once and recomputes the payable total.
 * Quantity buttons, the promotion and coupon dialogs, the balance checkbox and the payment buttons
 * write shared fields and then call refreshPayPrice. The pay button rebuilds the same total and
 * hands the selections to submitOrder, while a chosen address returns through onActivityResult and
 * reloads the order.
 */
package com.y.shopmallproject.shop.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjf.yaoxuangou.R;
import com.orhanobut.logger.Logger;
import com.y.baselibrary.utils.GlideImageFacade;
import com.y.shopmallproject.shop.adapter.BaseDelegateAdapter;
import com.y.shopmallproject.shop.data.entity.ConfirmOrderBean;
import com.y.shopmallproject.shop.data.entity.ReceiveAddressEntity;
import com.y.shopmallproject.shop.inter.SingleInterface;
import com.y.shopmallproject.shop.persistence.OrderViewModel;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;
import com.y.shopmallproject.shop.viewmodel.SureOrderBean;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ConfirmOrderActivity extends BaseActionBarActivity {
    /**
     * Single list that hosts every row; its adapter is the DelegateAdapter that chains the row
     * adapters below.
     */
    public RecyclerView mConfirmRecyclerView;
    /**
     * Row adapters in display order, filled by the add*Layout calls in onCreate before
     * setAdapters, so the call order is the on-screen order.
     */
    private List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> mAdapters;
    private DelegateAdapter delegateAdapter;
    /**
     * Payable total, written only by refreshPayPrice.
     */
    @ViewInject(R.id.cost)
    TextView allCost;
    @ViewInject(R.id.pay)
    TextView pay;
    /**
     * Promotion picked in the dialog; null means none, which submits id 0 and subtracts nothing
     * from the total.
     */
    public SingleInterface promotion = null;
    /**
     * Coupon picked in the dialog, with the same null rule as promotion.
     */
    public SingleInterface coupon = null;
    /**
     * "weixin", "alipay" or empty; the pay button refuses an empty value unless the balance covers
     * the whole total.
     */
    public String payType = "";
    /**
     * Mirrors the balance checkbox: when true, user_money is subtracted from the total and the
     * order is submitted with coin = 1.
     */
    public boolean isUserCoinPay = false;
    /**
     * Latest order from the view model; null until the first emission, and the summary rows hide
     * or skip their content while it is null.
     */
    private ConfirmOrderBean confirmOrderBean = null;
    public boolean isNoAddress = false;
    private OrderViewModel orderViewModel;
    /**
     * Recomputed by every refreshPayPrice call: false when the balance covers the total, which
     * hides the payment-method row, and passed to submitOrder.
     */
    boolean isShowPayType = true;
    /**
     * Cart parsed from the "jsonCart" extra; quantity buttons update it by goods position, so its
     * order must match the goods list.
     */
    private List<SureOrderBean> sureOrderBeans;


    /**
     * Tells showSingleDialog which title to show and whether the pick goes to promotion or coupon.
     */
    interface DialogConfig {
        int PROMOTION_TYPE = 1;
        int COUPON_TYPE = 2;
    }


    /**
     * View types handed to the row adapters; the observer checks GOODS_VIEW_TYPE at position 1 to
     * avoid inserting the goods rows twice.
     */
    interface Config {
        int ADDRESS_VIEW_TYPE = 1;
        int GOODS_VIEW_TYPE = 2;
        int NOMAL_VIEW_TYPE = 3;
        int PAY_VIEW_TYPE =4;
        int USER_SUM_VIEW_TYPE = 5;
    }


    /**
     * Wires the list and its rows before any data exists, then registers the order observer and
     * starts loading; every row reads the activity fields when it binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        mAdapters = new LinkedList<>();
        mConfirmRecyclerView = findViewById(R.id.list);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        mConfirmRecyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Caps the spare holders kept for view type 0 at 10.
        viewPool.setMaxRecycledViews(0, 10);
        mConfirmRecyclerView.setRecycledViewPool(viewPool);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        mConfirmRecyclerView.setAdapter(delegateAdapter);
        // Address ends up at index 0, so the goods adapter inserted later at index 1 sits between
        // the address and the goods total.
        addAddressLayout();
        addTotalPriceLayout();
        addPreferentialActivitiesLayout();
        addCouponLayout();
        addExpensesLayout();
        addRemainingSumLayout();
        addPayTypeLayout();
        delegateAdapter.setAdapters(mAdapters);
        orderViewModel = ViewModelProviders.of(this).get(OrderViewModel.class);
        if (getIntent().hasExtra("isCart")) {
            orderViewModel.setCart(getIntent().getBooleanExtra("isCart", false));
        }
        // The cart JSON goes both to the view model and into sureOrderBeans, so quantity changes
        // can be written back and re-sent.
        if (getIntent().hasExtra("jsonCart")) {
            orderViewModel.setJsonCart(getIntent().getStringExtra("jsonCart"));
            sureOrderBeans = new Gson().fromJson(getIntent().getStringExtra("jsonCart"), new TypeToken<List<SureOrderBean>>() {
            }.getType());
        }
        // Stays up until the observer's first call.
        startMaterialProgressDialog();
        orderViewModel.getObservableOrder().observe(this, new Observer<ConfirmOrderBean>() {
            @Override
            public void onChanged(ConfirmOrderBean confirmOrderBean) {
                Logger.d("get data" + confirmOrderBean.toString());
                stopMaterialProgressDialog();
                ConfirmOrderActivity.this.confirmOrderBean = confirmOrderBean;
                // An order without data or goods rebuilds nothing, but the list is still refreshed
                // below.
                if (ConfirmOrderActivity.this.confirmOrderBean != null && ConfirmOrderActivity.this.confirmOrderBean.data != null && ConfirmOrderActivity.this.confirmOrderBean.data.getGoods() != null) {
                    if (ConfirmOrderActivity.this.confirmOrderBean.data.address == null) {
                        isNoAddress = true;
                    } else {
                        isNoAddress = false;
                    }
                    // Later emissions, such as after a new address is chosen, would otherwise add
                    // a second goods block.
                    if (delegateAdapter.getItemViewType(1) != Config.GOODS_VIEW_TYPE) {
                        addGoodLayout();
                    }
                    refreshPayPrice();
                }
                // Rebinds every row so each reads the new confirmOrderBean, address flag and
                // total.
                delegateAdapter.notifyDataSetChanged();
            }
        });
        // Called only after the observer above is registered.
        orderViewModel.loadAddress();
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to pay for until the order data has arrived.
                if (confirmOrderBean == null || confirmOrderBean.data == null) {
                    return;
                }
                // A missing promotion or coupon is sent as id 0.
                int promotionId;
                if (promotion == null) {
                    promotionId = 0;
                } else {
                    promotionId = promotion.getId();
                }

                int couponId;
                if (coupon == null) {
                    couponId = 0;
                } else {
                    couponId = coupon.getId();
                }
                int coin = isUserCoinPay ? 1 : 0;

                // Same formula as refreshPayPrice. Example: all_price "100", shipping 10,
                // promotion 5, coupon 20 and balance 50 gives 35, so a payment method is still
                // required; with balance 100 it gives -15.
                int distributePrice = 0;
                BigDecimal shopPrice;
                if (confirmOrderBean.data.distribu != null) {
                    distributePrice = confirmOrderBean.data.distribu.getPrice();
                }
                shopPrice = new BigDecimal(confirmOrderBean.data.all_price).add(new BigDecimal(distributePrice));

                if (promotion != null) {
                    shopPrice = shopPrice.subtract(new BigDecimal(promotion.getPrice()));
                }
                if (coupon != null) {
                    shopPrice = shopPrice.subtract(new BigDecimal(coupon.getPrice()));
                }

                if (isUserCoinPay) {
                    shopPrice = shopPrice.subtract(new BigDecimal(confirmOrderBean.data.getUser_money()));
                    if (shopPrice.signum() <= 0) {
                        // When the balance covers everything, "alipay" is forced so the
                        // empty-selection check below cannot block the order.
                        payType = "alipay";
                    }
                }

                if (TextUtils.isEmpty(payType)) {
                    // Toast asks the user to choose a payment method.
                    showToastInfo("请选择支付方式");
                    return;
                }

                // isShowPayType is the value left by the last refreshPayPrice call.
                orderViewModel.submitOrder(mContext, payType, promotionId, couponId, coin, isShowPayType);
            }
        });

    }


    /**
     * One address row. It shows the placeholder when the order has no address and the receiver's
     * name, phone and address when it has one. Before any data arrives, neither branch changes
     * visibility.
     */
    public void addAddressLayout() {
        BaseDelegateAdapter addressDelegateAdapter = new BaseDelegateAdapter(this, new LinearLayoutHelper(), R.layout.vlayout_order_address, 1, Config.ADDRESS_VIEW_TYPE) {

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                if (isNoAddress) {
                    holder.getView(R.id.no_address).setVisibility(View.VISIBLE);
                    holder.getView(R.id.address).setVisibility(View.GONE);

                } else {
                    if (confirmOrderBean != null && confirmOrderBean.data != null && confirmOrderBean.data.address != null) {
                        ConfirmOrderBean.DataBean.AddressBean dataBean = confirmOrderBean.data.address;
                        holder.getView(R.id.no_address).setVisibility(View.GONE);
                        holder.getView(R.id.address).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.name)).setText("收货人：" + dataBean.name);
                        TextView textView = holder.getView(R.id.phone);
                        textView.setText(dataBean.tel);
                        TextView address = holder.getView(R.id.textView10);
                        address.setText("收货地址:"+dataBean.address);
                    }
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the address list in select mode; request code 3000 is matched in
                        // onActivityResult.
                        startActivityForResult(new Intent(getBaseActivity(), ManageAddressActivity.class).putExtra("isSelect", true).putExtra("position", 0), 3000);
                    }
                });
            }


        };
        mAdapters.add(addressDelegateAdapter);
    }


    /**
     * Requires confirmOrderBean.data.getGoods() to be non-null, which the observer checks first.
     * The row count is fixed at the goods list size when the adapter is built.
     */
    public void addGoodLayout() {
        List<ConfirmOrderBean.DataBean.GoodsBean> goodsBean = confirmOrderBean.getData().getGoods();
        BaseDelegateAdapter goodDelegateAdapter = new BaseDelegateAdapter(this, new LinearLayoutHelper(), R.layout.vlayout_sure_order_good, goodsBean.size(), Config.GOODS_VIEW_TYPE) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                ImageView image = holder.getView(R.id.iv_adapter_list_pic);
                TextView name = holder.getView(R.id.tv_name);
                TextView type_color = holder.getView(R.id.tv_type_color);
                TextView price = holder.getView(R.id.tv_price);
                TextView add = holder.getView(R.id.tv_add);
                TextView reduce = holder.getView(R.id.tv_reduce);
                TextView tv_num = holder.getView(R.id.tv_num);
                // Each row keeps its own good, and both buttons change its count in place.
                ConfirmOrderBean.DataBean.GoodsBean good = goodsBean.get(position);
                GlideImageFacade.loadCommonImage(image, good.getImg());
                name.setText(good.getTitle());
                type_color.setText(good.getSku_str());
                price.setText("￥" + good.getPrice());
                tv_num.setText(good.getCount()+"");
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /* 添加数量按钮 */
                        good.setCount(good.getCount() + 1);
                        tv_num.setText(good.getCount()+"");
                        // Recomputes the goods total exactly from every item's price string times
                        // its count. Example: 12.5 x 2 + 3 x 1 = 28.0, stored as "28.0".
                        BigDecimal cost = BigDecimal.ZERO;
                        for (int i = 0; i < goodsBean.size(); i++) {
                            cost = cost.add(new BigDecimal(goodsBean.get(i).price).multiply(new BigDecimal(goodsBean.get(i).getCount())));
                        }
                        // Overwrites the server's goods total, so refreshPayPrice, the goods-total
                        // row and the pay button all use the new sum.
                        confirmOrderBean.data.all_price = cost + "";
                        refreshPayPrice();
                        // sureOrderBeans exists only when the activity was started with
                        // "jsonCart".
                        if(getIntent().hasExtra("jsonCart")){
                            sureOrderBeans.get(position).setCount(good.getCount());
                            Gson gson = new Gson();
                            // Re-serializes the whole cart so the view model holds the new counts.
                            orderViewModel.setJsonCart(gson.toJson(sureOrderBeans));
                        }
                    }
                });
                reduce.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /* 减少数量 */
                        if (good.getCount() > 1) {
                            good.setCount(good.getCount() - 1);
                            tv_num.setText(good.getCount()+"");
                            BigDecimal cost = BigDecimal.ZERO;
                            for (int i = 0; i < goodsBean.size(); i++) {
                                cost = cost.add(new BigDecimal(goodsBean.get(i).price).multiply(new BigDecimal(goodsBean.get(i).getCount())));
                            }
                            confirmOrderBean.data.all_price = cost + "";
                            refreshPayPrice();
                            if(getIntent().hasExtra("jsonCart")){
                                sureOrderBeans.get(position).setCount(good.getCount());
                                Gson gson = new Gson();
                                orderViewModel.setJsonCart(gson.toJson(sureOrderBeans));
                            }
                        } else {
                            showToastInfo("不能再减了哦~");
                        }
                    }
                });


            }

        };
        Logger.d("size" + mAdapters.size());
        // onCreate adds seven row adapters before any data arrives, so this holds once setup has
        // run; index 1 places the goods directly after the address.
        if (mAdapters.size() > 2) {
            delegateAdapter.addAdapter(1, goodDelegateAdapter);
            delegateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Goods total before shipping and discounts, drawn larger at size 18; the row is hidden until
     * order data exists.
     */
    public void addTotalPriceLayout() {
        BaseDelegateAdapter priceDelegateAdapter = new BaseDelegateAdapter(this, new LinearLayoutHelper(), R.layout.vlayout_order_normal, 1, Config.NOMAL_VIEW_TYPE) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                TextView left = holder.getView(R.id.strLeft);
                TextView right = holder.getView(R.id.strRight);
                if (confirmOrderBean != null && confirmOrderBean.data != null) {
                    holder.itemView.setVisibility(View.VISIBLE);
                    left.setText("商品金额：");
                    right.setTextSize(18);
                    right.setText("￥" + confirmOrderBean.data.all_price);
                    // The four summary rows share holders, so each sets every look the others change.
                    right.setTextColor(getResources().getColor(R.color.orange));
                    right.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.itemView.setOnClickListener(null);
                } else {
                    holder.itemView.setVisibility(View.GONE);
                }
            }


        };
        mAdapters.add(priceDelegateAdapter);
    }


    /**
     * Every bind first resets text, arrow, size, color and visibility, because this layout's
     * holders are reused by the other summary rows.
     */
    public void addPreferentialActivitiesLayout() {
        BaseDelegateAdapter preferentialActivities = new BaseDelegateAdapter(this, new LinearLayoutHelper(), R.layout.vlayout_order_normal, 1, Config.NOMAL_VIEW_TYPE) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                TextView left = holder.getView(R.id.strLeft);
                TextView right = holder.getView(R.id.strRight);
                left.setText("选择优惠活动：");
                right.setText("请选择");
                right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right_gray_24dp, 0);
                holder.itemView.setVisibility(View.VISIBLE);
                right.setTextSize(14);
                right.setTextColor(getResources().getColor(R.color.orange));
                // The row is tappable only when the order offers at least one promotion, which is
                // also what keeps showSingleDialog from receiving an empty list.
                if (confirmOrderBean != null && confirmOrderBean.data != null && confirmOrderBean.data.promotion != null && confirmOrderBean.data.promotion.size() > 0) {
                    right.setText(promotion == null ? "请选择" : promotion.getName());
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (confirmOrderBean != null && confirmOrderBean.data != null && confirmOrderBean.data.promotion != null) {
                                showSingleDialog(v, DialogConfig.PROMOTION_TYPE, confirmOrderBean.data.promotion);
                            }

                        }
                    });
                } else {
                    right.setText("无优惠活动");
                    // The gray "no promotion" text has no click listener.
                    right.setTextColor(getResources().getColor(R.color.text_gray));
                    holder.itemView.setOnClickListener(null);
                }
            }


        };
        mAdapters.add(preferentialActivities);
    }


    /**
     * Same pattern as the promotion row, for the order's coupon list and the coupon field.
     */
    public void addCouponLayout() {
        BaseDelegateAdapter couponDelegateAdapter = new BaseDelegateAdapter(this, new LinearLayoutHelper(), R.layout.vlayout_order_normal, 1, Config.NOMAL_VIEW_TYPE) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                TextView left = holder.getView(R.id.strLeft);
                TextView right = holder.getView(R.id.strRight);
                left.setText("优惠券：");
                right.setText("请选择");
                right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right_gray_24dp, 0);
                holder.itemView.setVisibility(View.VISIBLE);
                right.setTextSize(14);
                right.setTextColor(getResources().getColor(R.color.orange));
                // The row shows the picked coupon's name, or the prompt when none is picked.
                if (confirmOrderBean != null && confirmOrderBean.data != null && confirmOrderBean.data.coupon != null && confirmOrderBean.data.coupon.size() > 0) {
                    right.setText(coupon == null ? "请选择" : coupon.getName());
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (confirmOrderBean != null && confirmOrderBean.data != null && confirmOrderBean.data.coupon != null) {
                                showSingleDialog(v, DialogConfig.COUPON_TYPE, confirmOrderBean.data.coupon);
                            }

                        }
                    });
                } else {
                    right.setText("无优惠券");
                    right.setTextColor(getResources().getColor(R.color.text_gray));
                    holder.itemView.setOnClickListener(null);
                }
            }
        };
        mAdapters.add(couponDelegateAdapter);
    }


    /**
     * Shows the shipping text out_str; the amount added to the total is read separately from
     * distribu.getPrice().
     */
    public void addExpensesLayout() {
        BaseDelegateAdapter expensesDelegateAdapter = new BaseDelegateAdapter(this, new LinearLayoutHelper(), R.layout.vlayout_order_normal, 1, Config.NOMAL_VIEW_TYPE) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                TextView left = holder.getView(R.id.strLeft);
                TextView right = holder.getView(R.id.strRight);

                // With no shipping data the row is hidden and no shipping is added.
                if (confirmOrderBean != null && confirmOrderBean.data != null && confirmOrderBean.data.distribu != null) {
                    holder.itemView.setVisibility(View.VISIBLE);
                    ConfirmOrderBean.DataBean.DistribuBean distribuBean = confirmOrderBean.data.distribu;
                    left.setText("运费：");
                    right.setText(distribuBean.out_str);
                    right.setTextSize(14);
                    right.setTextColor(getResources().getColor(R.color.orange));
                    right.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.itemView.setOnClickListener(null);
                } else {
                    holder.itemView.setVisibility(View.GONE);
                }


            }
        };
        mAdapters.add(expensesDelegateAdapter);
    }

    /**
     * Shows the user's balance and the checkbox that applies it to the total; the row is hidden
     * until order data exists.
     */
    public void addRemainingSumLayout() {
        BaseDelegateAdapter remainingSumAdapter = new BaseDelegateAdapter(this, new LinearLayoutHelper(), R.layout.vlayout_order_user_remaining_sumorder, 1, Config.USER_SUM_VIEW_TYPE) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                TextView numView = holder.getView(R.id.num);
                CheckBox checkBox = holder.getView(com.y.baselibrary.R.id.checkbox);
                if (confirmOrderBean != null && confirmOrderBean.data != null) {
                    holder.itemView.setVisibility(View.VISIBLE);
                    numView.setText("（" + confirmOrderBean.data.user_money + "元)");
                    // Each bind replaces the listener; a toggle stores the choice and recomputes
                    // the total at once.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            isUserCoinPay = isChecked;
                            refreshPayPrice();
                        }
                    });
                } else {
                    holder.itemView.setVisibility(View.GONE);
                }


            }
        };
        mAdapters.add(remainingSumAdapter);
    }

    /**
     * onCheckId[0] holds the view id of the checked button, or 0 for none. It is created once
     * here, outside the adapter, so it survives rebinds. Example: tap weixin gives "weixin", tap
     * alipay gives "alipay" and unchecks weixin, and tapping alipay again clears payType and
     * resets the id to 0.
     */
    public void addPayTypeLayout(){
        int[] onCheckId = new int[1];
        BaseDelegateAdapter payTypeAdapter = new BaseDelegateAdapter(this, new LinearLayoutHelper(), R.layout.vlayout_order_pay_type, 1, Config.PAY_VIEW_TYPE) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                TextView weixin = holder.getView(R.id.weixin);
                TextView zhifubao = holder.getView(R.id.zhifubao);
                LinearLayout payTypeLayout = holder.getView(R.id.payType_layout);
                if(isShowPayType){
                    payTypeLayout.setVisibility(View.VISIBLE);
                }else{
                    // INVISIBLE keeps the row's space when the balance covers the total.
                    payTypeLayout.setVisibility(View.INVISIBLE);
                }

                weixin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on an unchecked button selects it and unchecks the other one.
                        if (onCheckId[0] != v.getId()) {
                            weixin.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_weixin, 0, R.drawable.icon_checked, 0);
                            zhifubao.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_alipay, 0, R.drawable.icon_non_checked, 0);
                            onCheckId[0] = v.getId();
                            payType = "weixin";
                        }else{
                            payType = "";
                            onCheckId[0] =0;
                            weixin.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_weixin, 0, R.drawable.icon_non_checked, 0);
                        }
                    }
                });
                zhifubao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCheckId[0] != v.getId()) {
                            zhifubao.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_alipay, 0,R.drawable.icon_checked, 0);
                            weixin.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_weixin, 0, R.drawable.icon_non_checked, 0);
                            onCheckId[0] = v.getId();
                            payType = "alipay";
                        }else{
                            payType = "";
                            onCheckId[0] =0;
                            zhifubao.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_alipay, 0, R.drawable.icon_non_checked, 0);
                        }
                    }
                });

            }
        };
        mAdapters.add(payTypeAdapter);

    }

    /**
     * Handles the address picker opened by the address row. The selected entry arrives as the
     * Serializable "data" extra, and its id is stored before the order is reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3000 && resultCode == RESULT_OK) {
            ReceiveAddressEntity.DataBean address = (ReceiveAddressEntity.DataBean) data.getSerializableExtra("data");
            if (address != null && orderViewModel != null) {
                orderViewModel.setAddressId(address.getId() + "");
                orderViewModel.load();
            }
        }

    }


    /**
     * Lists the names of the entries and preselects the first one. whichIndex holds the last
     * tapped index, so pressing OK without tapping picks entry 0. For three coupons, tapping the
     * third and then OK sets coupon to singleList.get(2). Cancelling changes nothing. On OK the
     * tapped row's right text is updated directly and the total is recomputed.
     */
    private void showSingleDialog(View view, int config, final List<? extends SingleInterface> singleList) {
        final int[] whichIndex = {0};
        String[] items = new String[singleList.size()];
        for (int i = 0; i < singleList.size(); i++) {
            items[i] = singleList.get(i).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.add_dialog);
        if (config == DialogConfig.PROMOTION_TYPE) {
            builder.setTitle("选择优惠活动");
        } else {
            builder.setTitle("选择优惠券");
        }

        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                whichIndex[0] = which;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (config == DialogConfig.PROMOTION_TYPE) {
                    promotion = singleList.get(whichIndex[0]);
                } else {
                    coupon = singleList.get(whichIndex[0]);
                }
                TextView right = view.findViewById(R.id.strRight);
                right.setText(singleList.get(whichIndex[0]).getName());
                refreshPayPrice();
            }

        });
        AlertDialog alertDialog = builder.create();
        // Shows the dialog pinned to the bottom at full width with no padding.
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        Window w = alertDialog.getWindow();
        w.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);
        alertDialog.show();

    }


    /**
     * Requires confirmOrderBean.data to be non-null and all_price to parse as a decimal. Each
     * caller reaches it only after order data exists. The total is all_price plus shipping, minus
     * the promotion and coupon, minus the balance when it is used. Example: "28.0" plus 10 minus a
     * 5 coupon gives 33.0; using a balance of 40 as well gives -7, which hides the payment
     * methods.
     */
    public void refreshPayPrice() {
        // Reset on every call, so unchecking the balance brings the payment methods back.
        isShowPayType = true;
        BigDecimal shopPrice;
        int distributePrice = 0;
        if (confirmOrderBean.data.distribu != null) {
            distributePrice = confirmOrderBean.data.distribu.getPrice();
        }
        shopPrice = new BigDecimal(confirmOrderBean.data.all_price).add(new BigDecimal(distributePrice));

        if (promotion != null) {
            shopPrice = shopPrice.subtract(new BigDecimal(promotion.getPrice()));
        }
        if (coupon != null) {
            shopPrice = shopPrice.subtract(new BigDecimal(coupon.getPrice()));
        }

        if (isUserCoinPay) {
            shopPrice = shopPrice.subtract(new BigDecimal(confirmOrderBean.data.getUser_money()));
            if (shopPrice.signum() <= 0) {
                isShowPayType=false;
            }
        }
        // A total at or below zero is displayed as ￥0.00 instead of a negative amount. The exact
        // sum shows as a double does, e.g. "￥48.0".
        if (shopPrice.signum() > 0) {
            allCost.setText("￥" + shopPrice.doubleValue());
        } else {
            allCost.setText("￥0.00");
        }

        // Rebinds all rows so the payment-method row sees the new isShowPayType.
        delegateAdapter.notifyDataSetChanged();

    }


}
