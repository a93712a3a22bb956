/*
 * Callbacks for a row's delete tap and its plain tap, each given the row position.
 */
package com.y.shopmallproject.shop.view;

import android.view.View;

public interface OnItemClickListener {
    void onDeleteClick(int p);

    void onItemClick(View view, int p);
}
