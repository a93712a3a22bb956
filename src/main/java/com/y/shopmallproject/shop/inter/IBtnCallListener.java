/*
 * Callback with a single method, transferMsg, which takes no arguments.
 */
package com.y.shopmallproject.shop.inter;

public interface IBtnCallListener {
    void transferMsg();
}
