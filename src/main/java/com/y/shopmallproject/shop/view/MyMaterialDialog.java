package com.y.shopmallproject.shop.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A plain dialog around a view the caller inflates (customer service, confirmations).
 */
public class MyMaterialDialog extends Dialog {

    public MyMaterialDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public MyMaterialDialog setView(View view) {
        setContentView(view);
        return this;
    }

    public void setBackgroundResource(int resId) {
        getWindow().setBackgroundDrawableResource(resId);
    }
}
