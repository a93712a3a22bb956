/*
 * Shows the outcome of a payment from the "pay" intent extra. A value of 1 shows success with the
 * amount and a button to the main screen's home tab; 0 shows failure, hides the amount and offers
 * the order list. The value is kept in result so the button handler branches on the same outcome.
 * Any other value, including the -1 default, leaves the layout as inflated and makes the button do
 * nothing.
 */
package com.y.shopmallproject.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.MainActivity;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;

@Route(path = "/pay/result")
public class PayResultActivity extends BaseActionBarActivity implements View.OnClickListener {

  @Autowired
  int result;

  @Autowired
  float price;

  @Autowired
  String order_id;

  @Autowired
  String name;

  private ImageView icon;
  private TextView tvPayResult;
  private LinearLayout priceLayout;
  private TextView totalPrice;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pay_result);
    icon = (ImageView) findViewById(R.id.icon);
    tvPayResult = (TextView) findViewById(R.id.tvPayResult);
    priceLayout = (LinearLayout) findViewById(R.id.priceLayout);
    totalPrice = (TextView) findViewById(R.id.totalPrice);

    Button submit = (Button) findViewById(R.id.submit);
    submit.setOnClickListener(this);

    // Reads the "pay" key that PayActivity sets with withInt, not a key named after this field.
    result = getIntent().getIntExtra("pay",-1);
    if (result == 1) {
      tvPayResult.setText("支付成功！");
      icon.setImageResource(R.mipmap.icon_success);
      float price = getIntent().getFloatExtra("price",0);
      totalPrice.setText(""+price);
      submit.setText("继续逛逛");
    } else if (result == 0) {
      tvPayResult.setText("支付失败");
      icon.setImageResource(R.mipmap.icon_fail);
      priceLayout.setVisibility(View.INVISIBLE);
      submit.setText("返回订单页");
    }


  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.submit) {
      if (result == 1) {
        // Passes tabStr "home" to MainActivity; finish drops this page so back does not return to
        // it.
        startActivity(new Intent(mContext, MainActivity.class).putExtra("tabStr", "home"));
        finish();
      } else if (result == 0) {

        ARouter.getInstance().build("/my/order").navigation();
        finish();
      }

    }
  }
}
