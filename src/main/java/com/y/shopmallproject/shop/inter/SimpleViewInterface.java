/*
 * Submit callbacks: success or failure payloads, plus starting and stopping progress.
 */
package com.y.shopmallproject.shop.inter;

public interface SimpleViewInterface {
    void onSuccess(Object object);

    void onFailure(Object object);

    void onSubmitProgress();

    void onStopSubmitProgress();
}
