/*
 * Bottom-anchored, full-width dialog that shows a price and lets the user pick one of two payment
 * methods with two check boxes. The caller passes the confirm button's click listener to the
 * constructor, and onCreate attaches it, so the caller carries out the payment and reads the
 * public PAY_TYPE field to learn the choice. Taps on the close button and on the two boxes come
 * back to onClick. onClick either dismisses the dialog or passes the tapped type to checkChanges,
 * which keeps PAY_TYPE and the box ticks in step.
 */
package com.y.shopmallproject.shop.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hjf.yaoxuangou.R;

/**
 *  支付方式选择界面
 */
public class PayWayDialog extends Dialog implements View.OnClickListener {
    /**
     * Type codes stored in PAY_TYPE and compared in checkChanges to choose which box to tick.
     */
    public static int ZHI_FU_BAO = 1;
    public static int WEI_XIN = 2;
    /**
     * Current choice; it starts as ZHI_FU_BAO until a box tap changes it.
     */
    public  int PAY_TYPE = ZHI_FU_BAO;
    private Context context;
    private String price;
    private View.OnClickListener onClickListener;
    private Button dialogConfirmPay;

    /**
     * The listener is only stored here and is attached in onCreate, so it has to be supplied when
     * the dialog is built.
     */
    public PayWayDialog(Context context, int themeResId,String price,View.OnClickListener  onClickListener ) {
        super(context, themeResId);
        this.context = context;
        this.price = price;
        this.onClickListener = onClickListener;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        dialogConfirmPay = findViewById(R.id.dialog_confirm_pay);
        // Pins the window to the bottom edge, stretches it to full width with no vertical offset,
        // then applies the edited params with setAttributes.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.y = 0;
        window.setAttributes(params);
        // Confirm taps go straight to the caller's listener and never reach onClick below.
        dialogConfirmPay.setOnClickListener(onClickListener);
        findViewById(R.id.recharge_dialog_close).setOnClickListener(this);
        findViewById(R.id.recharge_zhifubao_cb).setOnClickListener(this);
        findViewById(R.id.recharge_wechat_cb).setOnClickListener(this);
        ((TextView) findViewById(R.id.recharge_num)).setText("￥"+price);
    }

    @Override
    public void onClick(View view) {
        // Only the close button and the two boxes are routed here; any other id falls to default
        // and does nothing.
        switch (view.getId()) {
            case R.id.recharge_dialog_close:
                dismiss();
                break;
            case R.id.recharge_zhifubao_cb: //选择支付宝
                checkChanges(ZHI_FU_BAO);
                break;
            case R.id.recharge_wechat_cb: //选择微信
                checkChanges(WEI_XIN);
                break;
            default:
                break;
        }
    }

    /**
     * 改变选择, 并更新复选框状态
     */
    private void checkChanges(int type){
        // Clicking the already chosen method keeps it chosen: the tap unticked its box, so tick it again.
        if(PAY_TYPE == type){
            ((CheckBox) findViewById(type == ZHI_FU_BAO ? R.id.recharge_zhifubao_cb : R.id.recharge_wechat_cb)).setChecked(true);
            // Returning here leaves PAY_TYPE and the other box as they were.
            return;
        }else{
            // Example: with PAY_TYPE 1, tapping the WeChat box calls checkChanges(2); PAY_TYPE
            // becomes 2, the Alipay box is unticked and the WeChat box ticked.
            PAY_TYPE = type;
            if(type == ZHI_FU_BAO){
                ((CheckBox) findViewById(R.id.recharge_zhifubao_cb)).setChecked(true);
                ((CheckBox) findViewById(R.id.recharge_wechat_cb)).setChecked(false);

            }else if(type == WEI_XIN){
                ((CheckBox) findViewById(R.id.recharge_zhifubao_cb)).setChecked(false);
                ((CheckBox) findViewById(R.id.recharge_wechat_cb)).setChecked(true);
            }
        }
    }
}
