/*
 * Centres MyMaterialDialog's window and narrows setView's return type, so chained calls keep the
 * subclass.
 */
package com.y.shopmallproject.shop.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * MyMaterialDialog kept in the middle of the screen.
 */
public class MyCenterMaterialDialog extends MyMaterialDialog {

    public MyCenterMaterialDialog(Context context) {
        super(context);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public MyCenterMaterialDialog setView(View view) {
        // The parent sets the content view; this override only changes the returned type.
        super.setView(view);
        return this;
    }
}
