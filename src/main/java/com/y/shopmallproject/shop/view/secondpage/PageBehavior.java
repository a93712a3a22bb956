package com.y.shopmallproject.shop.view.secondpage;

/**
 * Page switching of the two-page product detail: OnPageChanged hears which page is shown.
 */
public class PageBehavior {

    public interface OnPageChanged {
        void toTop();

        void toBottom();
    }
}
