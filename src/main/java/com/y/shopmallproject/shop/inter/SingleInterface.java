/*
 * Exposes an item's id, name and price, with the price as a String.
 */
package com.y.shopmallproject.shop.inter;

public interface SingleInterface {
    int getId();

    String getPrice();

    String getName();
}
