/*
 * Provides a loading dialog that shows a progress wheel and a text label from the
 * dialog_progress_face layout. It does not close when the user taps outside it.
 */
package com.y.shopmallproject.shop.util;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hjf.yaoxuangou.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class MaterialProgressDialog extends AlertDialog {

    private TextView loadinglabel;
    private ProgressWheel progresswheel;

    public MaterialProgressDialog(Context context) {
        super(context);
        //不允许在外部点击dismiss
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_face);

        // Views are looked up only here, and onCreate runs when the dialog is first shown, so
        // setProgressLabelText must be called after show.
        loadinglabel = (TextView) findViewById(R.id.loading_label);
        progresswheel = (ProgressWheel) findViewById(R.id.progress_wheel);
   }
    /**
     * 设置文字
     */
    public void setProgressLabelText(String text) {
        loadinglabel.setText(text);
    }

    /**
     * 消除加载框
     */
    public void stop() {
        // cancel also notifies any cancel listener before dismissing; the following dismiss then
        // has nothing left to close.
        this.cancel();
        this.dismiss();
    }

}
