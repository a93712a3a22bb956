/*
 * Toggles a view between VISIBLE and GONE, so a hidden view takes no layout space.
 */
package com.y.shopmallproject.persistence.ui;

import android.view.View;

public class BindingAdapters {
    public static void showHide(View view, boolean show) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
