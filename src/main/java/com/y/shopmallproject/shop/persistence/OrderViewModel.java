/*
 * Holds the state of an order confirmation screen and exposes the server's confirmed order as
 * LiveData. Callers set the cart flag, the cart JSON and optionally an address id, then call
 * loadAddress or load. loadAddress picks the default address and then calls load, which posts the
 * confirmation request and publishes the parsed ConfirmOrderBean. submitOrder sends the same cart
 * fields plus the payment choices and routes to a payment screen. Every request reads the login
 * token from preferences and reports errors as toasts; status -9 sends the user to the login
 * route, and so does a missing token in load and submitOrder.
 */
package com.y.shopmallproject.shop.persistence;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.ConfirmOrderBean;
import com.y.shopmallproject.shop.data.entity.ReceiveAddressEntity;
import com.y.shopmallproject.shop.data.entity.SubmitOrderBean;
import com.y.shopmallproject.shop.ui.base.BaseActivity;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class OrderViewModel extends AndroidViewModel {
    /**
     * Has no value until the first successful confirmation, and setProduct is its only writer.
     */
    private final MutableLiveData<ConfirmOrderBean> mObservableOrder = new MutableLiveData<ConfirmOrderBean>();
    /**
     * Empty or null means no address has been chosen. In that case load builds the bean by hand
     * and submitOrder refuses to run.
     */
    private String addressId;
    /**
     * Passed unchanged to both getConfirmOrder and submitOrder, so it must be set before either
     * call.
     */
    private String jsonCart;
    /**
     * False by default, and forwarded alongside the cart JSON to both requests.
     */
    private boolean isCart = false;
    /**
     * The application context, used for preference lookups and toasts.
     */
    private Application application;


    public void setCart(boolean isCart) {
        this.isCart = isCart;
    }

    public void setJsonCart(String jsonCart) {
        this.jsonCart = jsonCart;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public OrderViewModel(Application application) {
        super(application);
        this.application = application;
    }

    /**
     * Looks up the user's addresses first, so that load runs with the default address id when the
     * server flags one.
     */
    public void loadAddress() {
        String token = SharePreferenceUtil.getInstance(application).getLoginToken();
        if (!TextUtils.isEmpty(token)) {
            ShopApi.getMyAddressList(token, new JsonResponseResolverCallback<ReceiveAddressEntity>(ReceiveAddressEntity.class) {
                @Override
                protected void onRequestFailure(int network_error, String msg) {
                    showToast(msg);
                }

                @Override
                protected void onDataSuccess(ReceiveAddressEntity respond, String result, String msg) {
                    if (respond != null && respond.data != null) {
                        // Every entry with is_defalut == 1 overwrites addressId and is saved as
                        // the default address in preferences, so if several are flagged the last
                        // one wins.
                        for (ReceiveAddressEntity.DataBean b : respond.data) {
                            if (b.is_defalut == 1) {
                                addressId = String.valueOf(b.getId());
                                SharePreferenceUtil.getInstance(application).setDefaultAddressId(addressId);
                            }
                        }
                    }
                    // Runs even when no default was found. addressId then keeps its earlier value,
                    // possibly empty, and load takes its no-address branch.
                    load();
                }

                @Override
                protected void onDataError(int err_num, String msg) {
                    showToast(msg);
                    // Status -9 sends the user to the login route, the same as in load.
                    if (err_num == -9) {
                        ARouter.getInstance().build("/main/login").navigation();
                    }
                }
            });
        } else {
            showToast("请先登录");
        }
    }


    /**
     * Posts the confirmation request using whatever isCart, addressId and jsonCart hold at this
     * moment.
     */
    public void load() {
        String token = SharePreferenceUtil.getInstance(application).getLoginToken();
        if (!TextUtils.isEmpty(token)) {
            ShopApi.getConfirmOrder(token, isCart, addressId, jsonCart, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.d(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("status")) {
                            int status = jsonObject.getInt("status");
                            // Only status 1 publishes a bean. Any other status shows the server's
                            // error text when one is present and publishes nothing.
                            if (status == 1) {
                                // Without an address, the bean is assembled field by field:
                                // status, is_cart, user_money and all_price, plus the goods,
                                // promotion and coupon arrays, each parsed by Gson into its typed
                                // list. Every other DataBean field stays at its default. A missing
                                // key throws JSONException, which is caught, and nothing is
                                // published.
                                if (TextUtils.isEmpty(addressId)) {
                                    Logger.d("no address");
                                    ConfirmOrderBean bean = new ConfirmOrderBean();
                                    bean.status = status;
                                    ConfirmOrderBean.DataBean dataBean = new ConfirmOrderBean.DataBean();

                                    JSONObject data = jsonObject.getJSONObject("data");
                                    dataBean.is_cart = data.getString("is_cart");
                                    dataBean.user_money = data.getString("user_money");
                                    dataBean.all_price = data.getString("all_price");

                                    JSONArray goods = data.getJSONArray("goods");
                                    JSONArray promotion = data.getJSONArray("promotion");
                                    JSONArray coupon = data.getJSONArray("coupon");

                                    dataBean.goods = new Gson().fromJson(goods.toString(), new TypeToken<List<ConfirmOrderBean.DataBean.GoodsBean>>() {
                                    }.getType());

                                    dataBean.promotion = new Gson().fromJson(promotion.toString(), new TypeToken<List<ConfirmOrderBean.DataBean.PromotionBean>>() {
                                    }.getType());

                                    dataBean.coupon = new Gson().fromJson(coupon.toString(), new TypeToken<List<ConfirmOrderBean.DataBean.CouponBean>>() {
                                    }.getType());
                                    bean.data = dataBean;
                                    setProduct(bean);
                                } else {
                                    // With an address, Gson maps the whole response onto
                                    // ConfirmOrderBean in one step.
                                    ConfirmOrderBean entity = new Gson().fromJson(result, ConfirmOrderBean.class);
                                    setProduct(entity);
                                }
                            } else {
                                if (jsonObject.has("error")) {
                                    showToast(jsonObject.getString("error"));
                                }
                                if (status == -9) {
                                    ARouter.getInstance().build("/main/login").navigation();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    // A transport failure only shows a toast, and the LiveData keeps its previous
                    // value.
                    showToast("网络异常，请稍后重试");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            showToast("请先登录");
            ARouter.getInstance().build("/main/login").navigation();
        }
    }

    /**
     * Returned as read-only LiveData, so observers cannot publish into it.
     */
    public LiveData<ConfirmOrderBean> getObservableOrder() {
        return mObservableOrder;
    }

    public void setProduct(ConfirmOrderBean product) {
        // setValue must be called on the main thread, as LiveData requires.
        mObservableOrder.setValue(product);
    }

    public void showToast(String msg) {
        Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 提交订单
     */
    public void submitOrder(Context context, final String payType, int promotion_id, int coupon_id, final int is_money, final boolean isShowPayType) {

        // Without an address no request is sent at all; the user only sees a toast.
        if (TextUtils.isEmpty(addressId)) {
            showToast("请选择收货地址");
            return;
        }
        String token = SharePreferenceUtil.getInstance(application).getLoginToken();
        if (!TextUtils.isEmpty(token)) {
            ((BaseActivity) context).startMaterialProgressDialog("支付中...");
            ShopApi.submitOrder(token, isCart, addressId, jsonCart, payType, promotion_id, coupon_id, is_money, new JsonResponseResolverCallback<SubmitOrderBean>(SubmitOrderBean.class) {
                @Override
                protected void onRequestFailure(int network_error, String msg) {
                    ((BaseActivity) context).stopMaterialProgressDialog();
                    showToast(msg);
                }

                @Override
                protected void onDataSuccess(SubmitOrderBean respond, String result, String msg) {
                    ((BaseActivity) context).stopMaterialProgressDialog();
                    // A null info leaves the activity open with no navigation. Any other non-null
                    // info finishes the activity, even when pay is neither 0 nor 1 and nothing is
                    // opened.
                    if (respond != null && respond.getInfo() != null) {
                        // pay 1 opens the payment result screen, and pay 0 opens the pay screen
                        // with the chosen payType, is_money and isShowPayType. The price is parsed
                        // with Float.parseFloat, so "12.50" becomes 12.5f, while text that is not
                        // a number throws NumberFormatException.
                        if (respond.getInfo().getPay() == 1) {
                            ARouter.getInstance().build("/pay/result")
                                    .withInt("pay", respond.getInfo().getPay())
                                    .withFloat("price", Float.parseFloat(respond.getInfo().getPrice()))
                                    .withString("order_id", respond.getInfo().getOrder_id())
                                    .navigation();
                        } else if (respond.getInfo().getPay() == 0) {
                            ARouter.getInstance().build("/to/pay")
                                    .withString("payType", payType)
                                    .withInt("is_money", is_money)
                                    .withBoolean("isShowPayType", isShowPayType)
                                    .withFloat("price", Float.parseFloat(respond.getInfo().getPrice()))
                                    .withString("orderId", respond.getInfo().getOrder_id())
                                    .navigation();
                        }
                        ((BaseActivity) context).finish();
                    }


                }

                @Override
                protected void onDataError(int err_num, String msg) {
                    ((BaseActivity) context).stopMaterialProgressDialog();
                    showToast(msg);
                }
            });
        } else {
            showToast("请先登录");
            ARouter.getInstance().build("/main/login").navigation();
        }
    }
}
