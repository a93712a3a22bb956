/*
 * Collects payment for one order. The screen reads the order id, amount and chosen method from the
 * launching intent and lets the user pick between two mutually exclusive checkboxes. On confirm it
 * greys out the button and asks the server for payment data through ShopApi. A server status equal
 * to PAY_STATUS_SUCCESS goes straight to the "/pay/result" route with pay=1; otherwise the
 * returned data goes to the Alipay SDK on a worker thread or to the WeChat SDK. PAY_TYPE is the
 * state shared by the checkbox handler, which writes it, and the confirm button, which reads it.
 */
package com.y.shopmallproject.shop.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.hjf.yaoxuangou.R;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.WeiXinPayResult;
import com.y.shopmallproject.shop.data.entity.pay.PayResult;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;
import com.y.shopmallproject.shop.view.PayWayDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

@Route(path = "/to/pay")
public class PayActivity extends BaseActionBarActivity implements View.OnClickListener {

  private LinearLayout payTypeLayout;
  private IWXAPI iwxapi;
  public static int WEI_XIN = 2;
  public static int ZHI_FU_BAO = 1;
  /**
   * Selected method, starting as ZHI_FU_BAO (1) and changed by a payType extra or by checkChanges.
   * The confirm button compares it with PayWayDialog's ZHI_FU_BAO and WEI_XIN, so a value matching
   * neither makes confirm do nothing.
   */
  public int PAY_TYPE = ZHI_FU_BAO;
  private TextView priceStr;
  private Button dialogConfirmPay;
  @Autowired
  String orderId;
  @Autowired
  float price;



  /**
   * Passed unchanged to both ShopApi payment requests; it is 0 when the intent lacks the extra.
   */
  @Autowired
  int is_money;

  /**
   * Server status that makes both request callbacks open the result page as paid (pay=1) without
   * calling either payment SDK.
   */
  public static int PAY_STATUS_SUCCESS = 2;

  /**
   * Stays empty unless the intent carries payType; only "alipay" and "weixin" change the default
   * selection.
   */
  String payType ="";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pay);
    // Missing extras fall back to null for orderId and 0 for price and is_money.
    orderId = getIntent().getStringExtra("orderId");
    price = getIntent().getFloatExtra("price",0);
    is_money = getIntent().getIntExtra("is_money",0);

    if (getIntent().hasExtra("payType")){
      payType = getIntent().getStringExtra("payType");
    }

    Logger.d("payType-->" + payType);
    // Pre-selects the method named by payType and syncs both checkboxes. Any other value keeps
    // ZHI_FU_BAO in PAY_TYPE and leaves the checkboxes as the layout defines them.
    if (payType.equals("alipay")){
      PAY_TYPE = ZHI_FU_BAO;
      ((CheckBox) findViewById(R.id.recharge_zhifubao_cb)).setChecked(true);
      ((CheckBox) findViewById(R.id.recharge_wechat_cb)).setChecked(false);
    }else if (payType.equals("weixin")){
      PAY_TYPE = WEI_XIN;
      ((CheckBox) findViewById(R.id.recharge_zhifubao_cb)).setChecked(false);
      ((CheckBox) findViewById(R.id.recharge_wechat_cb)).setChecked(true);
    }
    dialogConfirmPay = (Button) findViewById(R.id.dialog_confirm_pay);
    payTypeLayout = (LinearLayout) findViewById(R.id.pay_type_layout);
    priceStr = (TextView) findViewById(R.id.priceStr);
    // Uses float's default string form, so a price of 12.5 shows as ￥12.5 and a price of 10 as
    // ￥10.0.
    priceStr.setText("￥"+price+"");
    // Without the isShowPayType extra the method layout keeps its XML visibility; with it, false
    // hides the method choice.
    if (getIntent().hasExtra("isShowPayType")){
      if (getIntent().getBooleanExtra("isShowPayType",true)){
        payTypeLayout.setVisibility(View.VISIBLE);
      }else{
        payTypeLayout.setVisibility(View.GONE);
      }
    }
    findViewById(R.id.recharge_zhifubao_cb).setOnClickListener(this);
    findViewById(R.id.recharge_wechat_cb).setOnClickListener(this);

    dialogConfirmPay.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The button is disabled and greyed before the request so a second tap cannot start a
        // parallel request; each request callback and the no-token branch restore it.
        if (PAY_TYPE == PayWayDialog.ZHI_FU_BAO) {
          dialogConfirmPay.setEnabled(false);
          dialogConfirmPay.setBackgroundColor(
              mContext.getResources().getColor(R.color.text_gray));
          alipay();
        } else if (PAY_TYPE == PayWayDialog.WEI_XIN) {
          dialogConfirmPay.setEnabled(false);
          dialogConfirmPay.setBackgroundColor(
              mContext.getResources().getColor(R.color.text_gray));
          wxPay();
        }
      }
    });
  }

  /**
   * Both checkboxes route here so their ticked state is decided by checkChanges and not left to
   * the checkbox's own toggle.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {

      case R.id.recharge_zhifubao_cb:
        checkChanges(ZHI_FU_BAO);
        break;
      case R.id.recharge_wechat_cb:
        checkChanges(WEI_XIN);
        break;
    }
  }

  /**
   * Keeps the two checkboxes mutually exclusive; a tap on the chosen one leaves it ticked.
   */
  private void checkChanges(int type) {
    // A tap on the already selected box unticks it by the checkbox's own toggle, which is why the
    // else branch ticks it again.
    if (PAY_TYPE != type) {
      PAY_TYPE = type;
      if (type == ZHI_FU_BAO) {
        ((CheckBox) findViewById(R.id.recharge_zhifubao_cb)).setChecked(true);
        ((CheckBox) findViewById(R.id.recharge_wechat_cb)).setChecked(false);
      } else if (type == WEI_XIN) {
        ((CheckBox) findViewById(R.id.recharge_zhifubao_cb)).setChecked(false);
        ((CheckBox) findViewById(R.id.recharge_wechat_cb)).setChecked(true);
      }
    } else {
      ((CheckBox) findViewById(type == ZHI_FU_BAO ? R.id.recharge_zhifubao_cb : R.id.recharge_wechat_cb)).setChecked(true);
    }
  }

  /**
   * Sends the stored login token, orderId and is_money to the server. The reply either reports the
   * order as paid or carries a pay_str that toPay hands to Alipay.
   */
  public void alipay() {
    String token = SharePreferenceUtil.getInstance(this)
        .getLoginToken();
    // With an empty login token no request is sent; the button comes back with a prompt.
    if (!TextUtils.isEmpty(token)) {
      ShopApi.aliPay(token,orderId,is_money,new Callback.CommonCallback<String>() {
        @Override public void onSuccess(String result) {
          Logger.d(result);
          dialogConfirmPay.setEnabled(true);
          dialogConfirmPay.setBackgroundResource(
              R.drawable.bt_orange_round_rectangle_normal);
          try {
            JSONObject jsonObject = new JSONObject(result);
            // Status is checked first; pay_str is used only when status is absent or differs from
            // PAY_STATUS_SUCCESS. A reply with neither only restores the button.
            if (jsonObject.has("status") && jsonObject.getInt("status") == PAY_STATUS_SUCCESS) {
              ARouter.getInstance()
                  .build("/pay/result")
                  .withInt("pay",1)
                  .withFloat("price",price)
                  .withString("order_id",orderId)
                  .navigation();
            } else if (jsonObject.has("pay_str")) {
              String pay_str = jsonObject.getString("pay_str");
              toPay(pay_str);
            }

          } catch (JSONException e) {
            // Unparseable JSON is only printed; the user gets no message and stays on this screen.
            e.printStackTrace();
          }
        }

        @Override public void onError(Throwable ex, boolean isOnCallback) {
          showToastInfo("网络异常，请稍后重试。");
          dialogConfirmPay.setEnabled(true);
          dialogConfirmPay.setBackgroundResource(
              R.drawable.bt_orange_round_rectangle_normal);
        }

        @Override public void onCancelled(Callback.CancelledException cex) {
          dialogConfirmPay.setEnabled(true);
          dialogConfirmPay.setBackgroundResource(
              R.drawable.bt_orange_round_rectangle_normal);
        }

        @Override public void onFinished() {
          dialogConfirmPay.setEnabled(true);
          dialogConfirmPay.setBackgroundResource(
              R.drawable.bt_orange_round_rectangle_normal);
        }
      } );
    } else {
      showToastInfo("请先登录");
      dialogConfirmPay.setEnabled(true);
      dialogConfirmPay.setBackgroundResource(
          R.drawable.bt_orange_round_rectangle_normal);
    }
  }

  /**
   * Same flow as alipay, but JsonResponseResolverCallback parses the reply into WeiXinPayResult
   * and the prepay fields go to toWXPay.
   */
  public void wxPay() {
    String token = SharePreferenceUtil.getInstance(this)
        .getLoginToken();
    if (!TextUtils.isEmpty(token)) {
      ShopApi.weixin(token,orderId,is_money,new JsonResponseResolverCallback<WeiXinPayResult>(
          WeiXinPayResult.class) {

        @Override protected void onDataSuccess(WeiXinPayResult respond, String result,
            String msg) {

          dialogConfirmPay.setEnabled(true);
          dialogConfirmPay.setBackgroundResource(
              R.drawable.bt_orange_round_rectangle_normal);

          final WeiXinPayResult.PayDataBean bean = respond.getPay_data();
          // The status check sits inside this null check, so a reply without pay_data does nothing
          // even when its status is PAY_STATUS_SUCCESS.
          if (bean != null) {
            if (respond.getStatus() ==  PAY_STATUS_SUCCESS) {
              ARouter.getInstance()
                  .build("/pay/result")
                  .withInt("pay",1)
                  .withFloat("price",price)
                  .withString("order_id",orderId)
                  .navigation();
            } else {
              toWXPay(bean);
            }
          }
        }

        // These two handlers only show the message and do not touch the button themselves.
        @Override protected void onDataError(int errorCode, String msg) {
          showToastInfo(msg);
        }

        @Override protected void onRequestFailure(int responseCode, String msg) {
          showToastInfo(msg);
        }

        @Override public void onError(Throwable ex, boolean isOnCallback) {
          showToastInfo("网络异常，请稍后重试。");
          dialogConfirmPay.setEnabled(true);
          dialogConfirmPay.setBackgroundResource(
              R.drawable.bt_orange_round_rectangle_normal);
        }

        @Override public void onCancelled(Callback.CancelledException cex) {
          dialogConfirmPay.setEnabled(true);
          dialogConfirmPay.setBackgroundResource(
              R.drawable.bt_orange_round_rectangle_normal);
        }

        @Override public void onFinished() {
          dialogConfirmPay.setEnabled(true);
          dialogConfirmPay.setBackgroundResource(
              R.drawable.bt_orange_round_rectangle_normal);
        }
      } );
    } else {
      showToastInfo("请先登录");
      dialogConfirmPay.setEnabled(true);
      dialogConfirmPay.setBackgroundResource(
          R.drawable.bt_orange_round_rectangle_normal);
    }
  }

  /**
   * Runs Alipay's payV2 with pay_str on a new thread. It maps resultStatus to 1 for "9000" and to
   * 0 otherwise, then on the UI thread shows a toast, opens "/pay/result" with that value and
   * closes this screen.
   */
  public void toPay(final String pay_str) {
    Runnable payRunnable = new Runnable() {
      @Override
      public void run() {
        // 构造PayTask 对象
        // 调用支付接口，获取支付结果
        PayTask alipay = new PayTask(mContext);
        // payV2 blocks until the Alipay flow returns a result map, which is why this runnable runs
        // on its own thread.
        Map<String, String> result = alipay.payV2(pay_str, true);

        Log.i("msp", result.toString());
        final int finalPayresult;
        PayResult payResult = new PayResult(result);
        // 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
          // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
          finalPayresult = 1;

        } else {
          // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
          finalPayresult = 0;
        }
        // Toasts, navigation and finish must run on the main thread, so the outcome is handed back
        // here. finalPayresult is final so the inner runnable can capture it.
        mContext.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (finalPayresult == 1) {
              Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
            } else if (finalPayresult == 0) {
              Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
            }
            ARouter.getInstance()
                .build("/pay/result")
                .withInt("pay",finalPayresult)
                .withFloat("price",price)
                .withString("order_id",orderId)
                .navigation();
            // Closing this screen means back from the result page does not return to an already
            // used payment form.
            finish();
          }
        });
      }
    };

    // 必须异步调用
    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  /**
   * Builds a PayReq from the server's prepay fields and sends it through IWXAPI. Nothing in this
   * method waits for or routes on the WeChat result.
   */
  private void toWXPay(final WeiXinPayResult.PayDataBean bean) {
    // A new IWXAPI is created and registered on each call, replacing any earlier one held in
    // iwxapi.
    iwxapi =
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true); //初始化微信api

    iwxapi.registerApp("YOUR_WECHAT_APP_ID"); //注册appid  appid可以在开发平台获取

    Runnable payRunnable = new Runnable() {  //这里注意要放在子线程
      @Override
      public void run() {
          PayReq request = new PayReq(); //调起微信APP的对象
          request.appId = "YOUR_WECHAT_APP_ID";
          request.partnerId = bean.partnerId;
          request.prepayId= bean.prepayId;
          request.packageValue = bean.packageX;
          request.nonceStr= bean.nonceStr;
          request.timeStamp= String.valueOf(bean.timeStamp);
          request.sign= bean.sign;
          iwxapi.sendReq(request);//发送调起微信的请求

      }
    };

    Thread payThread = new Thread(payRunnable);
    payThread.start();  //让这个线程跑起来
  }
}
