/*
 * Forwards a Runnable to View.postOnAnimation so it runs on the view's next animation frame.
 */
package com.y.shopmallproject.shop.view.ScaleView;

import android.view.View;

public class SDK16 {
    public SDK16() {
    }

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
