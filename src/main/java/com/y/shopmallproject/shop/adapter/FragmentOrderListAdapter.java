/*
 * Binds each order in an order list to a row that shows its time, a status label, one inflated
 * view per product, a summary of quantity and total, and a bar of action buttons picked by the
 * order's send_type. Each bind clears and rebuilds the product container and the button bar.
 * Buttons that change an order follow the same steps: read the login token, show the host
 * BaseActivity's progress dialog, call a ShopApi endpoint and, on success, ask the registered
 * RefreshCallBack to reload the list. Payment and logistics buttons navigate through ARouter paths
 * instead, while taps on products or on review open activities with the order id as an extra.
 */
package com.y.shopmallproject.shop.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjf.yaoxuangou.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.y.baselibrary.utils.GlideImageFacade;
import com.y.shopmallproject.shop.adapter.base.ListBaseAdapter;
import com.y.shopmallproject.shop.adapter.base.SuperViewHolder;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.OrderList;
import com.y.shopmallproject.shop.data.entity.Token;
import com.y.shopmallproject.shop.ui.OrderDetailActivity;
import com.y.shopmallproject.shop.ui.PublishCommentActivity;
import com.y.shopmallproject.shop.ui.base.BaseActivity;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;
import com.y.shopmallproject.shop.view.PayWayDialog;

import java.util.ArrayList;
import java.util.List;

public class FragmentOrderListAdapter extends ListBaseAdapter<OrderList.DataBeanX> {

    /**
     * Kept as an Activity because the click handlers start activities from it and cast it to
     * BaseActivity for the progress dialog, so the host passed to the constructor must be a
     * BaseActivity.
     */
    private Activity context;
    private LayoutInflater layoutInflater;
    PayWayDialog dialog;

    public FragmentOrderListAdapter(Activity activity) {
        super(activity);
        this.context  = activity;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getLayoutId() {
        return com.hjf.yaoxuangou.R.layout.item_order_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final OrderList.DataBeanX item = mDataList.get(position);
        TextView time = holder.getView(R.id.time);
        TextView countDescri = holder.getView(com.hjf.yaoxuangou.R.id.count_price_descri);
        TextView status = holder.getView(com.hjf.yaoxuangou.R.id.tag);
        LinearLayout goooglayout = holder.getView(com.hjf.yaoxuangou.R.id.good_layout);
        LinearLayout bottomBtnLayout = holder.getView(com.hjf.yaoxuangou.R.id.bottomBtnLayout);

        time.setText(item.getTime());

        // Cleared first so that a reused row does not keep the buttons of the order it showed
        // before. States -1, 4 and -3 add nothing and leave the bar empty.
        bottomBtnLayout.removeAllViews();
        // send_type sets both the label and the buttons. 0 (awaiting payment) gets cancel and pay,
        // 1 and 2 get logistics, return and confirm receipt, 3 gets return and review, and -2 gets
        // cancel return. Any value not listed sets no label and adds no buttons.
        if (item.getSend_type() == 0) {
            status.setText("待付款");
            noPayBottomBtn(bottomBtnLayout, item);
        } else if (item.getSend_type() == -1) {
            status.setText("交易关闭");
        } else if (item.getSend_type() == 4) {
            status.setText("交易成功");
        } else if (item.getSend_type() == 2) {
            status.setText("待收货");
            needToDelivery(bottomBtnLayout, item);
        } else if (item.getSend_type() == 3) {
            status.setText("交易成功");
            toComment(bottomBtnLayout, item);
        } else if (item.getSend_type() == -3) {
            status.setText("退货成功");
        } else if (item.getSend_type() == 1) { //待发货
            status.setText("待发货");
            needToDelivery(bottomBtnLayout, item);
        } else if (item.getSend_type() == -2) {
            status.setText("退货中");
            cancleQuitOrder(bottomBtnLayout, item);
        }

        // Rebuilt on every bind for the same reason as the button bar, so product views from an
        // earlier order never stay in the row.
        goooglayout.removeAllViews();
        // Adds up quantities across all products. Lines with counts 2 and 3 give 共5件商品. pay_price
        // and dis_price are printed as they arrive, with dis_price shown as the shipping part of
        // the total.
        int totalCount = 0;
        for (OrderList.DataBeanX.DataBean bean : item.getData()) {
            totalCount += bean.getCount();
            View googView = addGoogView(bean);
            goooglayout.addView(googView);
        }
        countDescri.setText("共" + totalCount + "件商品  合计：¥" + item.getPay_price() + "(含运费¥" + item.getDis_price() + ")");

        // The listener is set again on each bind and captures the current order, so a tap anywhere
        // on the product block opens the detail screen for that order id.
        goooglayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, OrderDetailActivity.class).
                        putExtra("orderId",item.getOrder_id()));
            }
        });

    }

    /**
     * Unpaid orders get a gray cancel button followed by an orange pay button. The order of the
     * addView calls sets their order in the bar.
     */
    public void noPayBottomBtn(LinearLayout bottomBtnLayout, OrderList.DataBeanX item) {
        bottomBtnLayout.addView(addCancleOrderBtn(item));
        bottomBtnLayout.addView(addToPayBtn(item));
    }

    /**
     * Shared by send_type 1 and 2, so an order that has not shipped yet also shows the logistics,
     * return and confirm-receipt buttons.
     */
    public void needToDelivery(LinearLayout bottomBtnLayout, OrderList.DataBeanX item) {
        bottomBtnLayout.addView(addLookDelievry(item));
        bottomBtnLayout.addView(addReturnGood(item));
        bottomBtnLayout.addView(addConfirmReceived(item));
    }

    /**
     * Copies the name, image and price of each product into PublishCommentActivity's own bean
     * types. It passes the wrapper as the "data" extra together with the order id. A null product
     * list shows a toast and does not open the screen.
     */
    public void toComment(LinearLayout bottomBtnLayout, final OrderList.DataBeanX item) {
        bottomBtnLayout.addView(addReturnGood(item));
        bottomBtnLayout.addView(addOrangeBottomBtn("评价", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishCommentActivity.DataBean dataBean = null;
                List<PublishCommentActivity.DataBeanX> dataBeans = null;
                if (item.getData() != null) {
                    dataBeans = new ArrayList<>();

                    PublishCommentActivity.DataBeanX dataBeanX;
                    for (OrderList.DataBeanX.DataBean orderTo: item.getData()) {
                         dataBeanX = new PublishCommentActivity.DataBeanX() ;
                         dataBeanX.setName(orderTo.getName());
                         dataBeanX.setImg(orderTo.getImg());
                         dataBeanX.setPrice(orderTo.getPrice());

                        dataBeans.add(dataBeanX);
                    }

                    dataBean = new PublishCommentActivity.DataBean();
                    dataBean.setData(dataBeans);
                    context.startActivity(new Intent(context, PublishCommentActivity.class).
                            putExtra("orderId",item.getOrder_id()).
                            putExtra("data",dataBean));
                } else {
                    showToast("商品不存在");
                }

            }
        }));
    }

    /**
     * Offered only while a return is in progress (send_type -2). It calls ShopApi.cancleQuitOrder
     * with the same token check, progress dialog and callback handling as the other order actions.
     */
    public void cancleQuitOrder(LinearLayout bottomBtnLayout, OrderList.DataBeanX item) {
        bottomBtnLayout.addView(addOrangeBottomBtn("取消退货", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null token stops the handler before the progress dialog is shown, so
                // no dialog is left open without a request to close it.
                String token = SharePreferenceUtil.getInstance(context).getLoginToken();
                if (TextUtils.isEmpty(token)) {
                    showToast("请先登录");
                    return;
                }
                ((BaseActivity)context).startMaterialProgressDialog("提交中...");
                // Each of the three outcomes closes the progress dialog and shows the message from
                // the server or the network layer. Only onDataSuccess reloads the list, and only
                // when a RefreshCallBack has been set.
                ShopApi.cancleQuitOrder(token, item.getOrder_id(), new JsonResponseResolverCallback<Token>(Token.class) {
                    @Override
                    protected void onRequestFailure(int network_error, String msg) {
                        ((BaseActivity)context).stopMaterialProgressDialog();
                        showToast(msg);
                    }

                    @Override
                    protected void onDataSuccess(Token respond, String result, String msg) {
                        ((BaseActivity)context).stopMaterialProgressDialog();
                        showToast(msg);
                        if (refreshCallBack != null) {
                            refreshCallBack.refresh();
                        }
                    }

                    @Override
                    protected void onDataError(int error_code, String msg) {
                        ((BaseActivity)context).stopMaterialProgressDialog();
                        showToast(msg);
                    }
                });
            }
        }));
    }

    /**
     * Returns a gray button that is not yet attached. It cancels the unpaid order through
     * ShopApi.cancleShopOrder, and the row changes only after refreshCallBack reloads the data.
     */
    public View addCancleOrderBtn(OrderList.DataBeanX item) {
        return addGrayBottomBtn("取消订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = SharePreferenceUtil.getInstance(context).getLoginToken();
                if (TextUtils.isEmpty(token)) {
                    showToast("请先登录");
                    return;
                }
                ((BaseActivity)context).startMaterialProgressDialog("提交中...");
                ShopApi.cancleShopOrder(token, item.getOrder_id(), new JsonResponseResolverCallback<Token>(Token.class) {
                    @Override
                    protected void onRequestFailure(int network_error, String msg) {
                        ((BaseActivity)context).stopMaterialProgressDialog();
                        showToast(msg);
                    }

                    @Override
                    protected void onDataSuccess(Token respond, String result, String msg) {
                        ((BaseActivity)context).stopMaterialProgressDialog();
                        showToast(msg);
                        if (refreshCallBack != null) {
                            refreshCallBack.refresh();
                        }
                    }

                    @Override
                    protected void onDataError(int error_code, String msg) {
                        ((BaseActivity)context).stopMaterialProgressDialog();
                        showToast(msg);
                    }
                });
            }
        });
    }


    /**
     * Opens the /to/pay route with the pay price as a float, is_money set to 0 and the order id.
     * getPay_price must hold a numeric string, since Float.parseFloat throws NumberFormatException
     * on the click otherwise.
     */
    public View addToPayBtn(final OrderList.DataBeanX item) {
        return addOrangeBottomBtn("立即付款", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/to/pay")
                        .withFloat("price", Float.parseFloat(item.getPay_price()))
                        .withInt("is_money", 0)
                        .withString("orderId", item.getOrder_id())
                        .navigation();
            }
        });
    }

    /**
     * Routes to /to/pay like the pay button, but with a price passed in and no is_money value.
     */
    private void initDialog(String orderId, float price) {
        ARouter.getInstance().build("/to/pay")
                .withFloat("price", price)
                .withString("orderId", orderId)
                .navigation();
    }

    /**
     * Only navigates to /look/logistics with the order id. It does not check the token and makes
     * no request here.
     */
    public View addLookDelievry(final OrderList.DataBeanX item) {
        return addGrayBottomBtn("查看物流", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/look/logistics")
                        .withString("orderId", item.getOrder_id())
                        .navigation();
            }
        });
    }

    /**
     * Checks login before opening the dialog for the return reason, so returnGood, whose only
     * caller is this handler, always gets a non-empty token.
     */
    public View addReturnGood(final OrderList.DataBeanX item) {
        return addGrayBottomBtn("退货", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = SharePreferenceUtil.getInstance(mContext).getLoginToken();
                if (TextUtils.isEmpty(token)) {
                    showToast("请先登录");
                    return;
                } else {
                    returnGood(token, item.getOrder_id());
                }
            }
        });
    }

    /**
     * The host sets it through setRefreshCallBack. Every successful order action calls refresh()
     * on it when it is not null.
     */
    public RefreshCallBack refreshCallBack;




    /**
     * Shows an AlertDialog with a free-text field for the reason. Nothing is sent until the user
     * confirms with a non-blank reason.
     */
    private void returnGood(final String token, final String orderId) {

        final EditText content  = new EditText(context);
        content.setHint("请输入退货原因");
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("退款");
        builder.setView(content);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // A reason of only whitespace counts as empty after trim(). The default
                // AlertDialog button closes the dialog after this handler returns, so an empty
                // reason shows a toast and the dialog still closes.
                if (TextUtils.isEmpty(content.getText().toString().trim())) {
                    showToast("请输入退款原因");
                    return;
                }

                ((BaseActivity)context).startMaterialProgressDialog("提交中...");
                // The reason is read from the EditText again and trimmed before it is sent. On
                // success the dialog is dismissed and the list refreshed. Both failure paths only
                // close the progress dialog and show the message.
                ShopApi.quitOrder(token, orderId, content.getText().toString().trim(), new JsonResponseResolverCallback<Token>(Token.class) {
                    @Override
                    protected void onRequestFailure(int network_error, String msg) {
                        ((BaseActivity)context).stopMaterialProgressDialog();
                        showToast(msg);
                    }

                    @Override
                    protected void onDataSuccess(Token respond, String result, String msg) {
                        ((BaseActivity)context).stopMaterialProgressDialog();
                        dialog.dismiss();
                        showToast(msg);
                        if (refreshCallBack != null) {
                            refreshCallBack.refresh();
                        }
                    }

                    @Override
                    protected void onDataError(int error_code, String msg) {
                        ((BaseActivity)context).stopMaterialProgressDialog();
                        showToast(msg);
                    }
                });

            }
        });

        // A null listener on the negative button just closes the dialog without sending anything.
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * Confirms receipt through ShopApi.confirmReceived, with the same token check, progress
     * dialog, messages and refresh on success as the other order actions.
     */
    public View addConfirmReceived(final OrderList.DataBeanX item) {
        return addOrangeBottomBtn("确认收货", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = SharePreferenceUtil.getInstance(context).getLoginToken();
                if (TextUtils.isEmpty(token)) {
                    showToast("请先登录");
                    return;
                }
                ((BaseActivity)context).startMaterialProgressDialog("提交中...");
                ShopApi.confirmReceived(token, item.getOrder_id(), new JsonResponseResolverCallback<Token>(Token.class) {
                    @Override
                    protected void onRequestFailure(int network_error, String msg) {
                        ((BaseActivity)context).stopMaterialProgressDialog();
                        showToast(msg);
                    }

                    @Override
                    protected void onDataSuccess(Token respond, String result, String msg) {
                        ((BaseActivity)context).stopMaterialProgressDialog();
                        showToast(msg);
                        if (refreshCallBack != null){
                            refreshCallBack.refresh();
                        }
                    }

                    @Override
                    protected void onDataError(int error_code, String msg) {
                        ((BaseActivity)context).stopMaterialProgressDialog();
                        showToast(msg);
                    }
                });
            }
        });
    }

    /**
     * Inflates one product row with a null parent, so it is not attached here and the caller adds
     * it to the product container. Without a parent, the layout params from the XML root are not
     * applied.
     */
    public View addGoogView(final OrderList.DataBeanX.DataBean dataBean) {
        View itemView = LayoutInflater.from(context).inflate(com.hjf.yaoxuangou.R.layout.item_order_good, null);
        ImageView icon = (ImageView)itemView.findViewById(com.hjf.yaoxuangou.R.id.iv_adapter_list_pic);
        TextView goodName = (TextView)itemView.findViewById(com.hjf.yaoxuangou.R.id.tv_name);
        TextView productDescri = (TextView)itemView.findViewById(com.hjf.yaoxuangou.R.id.tv_type_color);
        TextView price = (TextView)itemView.findViewById(com.hjf.yaoxuangou.R.id.tv_price);
        TextView count = (TextView)itemView.findViewById(com.hjf.yaoxuangou.R.id.tv_num);
        GlideImageFacade.loadCommonImage(icon, dataBean.getImg());
        goodName.setText(dataBean.getName());
        productDescri.setText(dataBean.getSku_str());
        // The price is shown as received with no currency sign, and the count is prefixed with x,
        // so 3 becomes x3.
        price.setText(dataBean.getPrice());
        count.setText("x" + dataBean.getCount());
        return itemView;
    }

    /**
     * Builds a TextView styled as a button, with black text on the gray outline background. It has
     * no layout params of its own, so the bar it is added to supplies its defaults.
     */
    public View addGrayBottomBtn(String btnName, View.OnClickListener onClickListener) {
        TextView bottomBtn = new TextView(context);
        bottomBtn.setBackgroundResource(com.hjf.yaoxuangou.R.drawable.bt_gray_over_rectangle);
        bottomBtn.setTextColor(context.getResources().getColor(com.hjf.yaoxuangou.R.color.black));
        bottomBtn.setText(btnName);
        bottomBtn.setOnClickListener(onClickListener);
        return bottomBtn;
    }

    /**
     * Same as the gray button but with orange text on a different background. It is used for the
     * main action in each state: pay, confirm receipt, review and cancel return.
     */
    public View addOrangeBottomBtn(String btnName, View.OnClickListener onClickListener) {
        TextView bottomBtn = new TextView(context);
        bottomBtn.setBackgroundResource(com.hjf.yaoxuangou.R.drawable.bt_verify_code_normal);
        bottomBtn.setTextColor(context.getResources().getColor(com.hjf.yaoxuangou.R.color.orange));
        bottomBtn.setText(btnName);
        bottomBtn.setOnClickListener(onClickListener);

        return bottomBtn;
    }

    /**
     * Every message from this adapter, both local checks and server replies, goes through this
     * short toast on the host activity.
     */
    public void showToast(String messgage) {
        Toast.makeText(context, messgage, Toast.LENGTH_SHORT).show();
    }

    public void setRefreshCallBack(RefreshCallBack refreshCallBack) {
        this.refreshCallBack = refreshCallBack;
    }

    /**
     * Implemented by the list's owner to reload orders after a server-side change succeeds.
     */
    public interface RefreshCallBack {
        void refresh();
    }
}
