/*
 * Holds shopping-cart state in mutable static fields that every caller shares: the selected item
 * ids, per-item checked flags, the cart's entries and a running total price, with no
 * synchronization.
 */
package com.y.shopmallproject.shop.data;

import com.y.shopmallproject.shop.data.entity.ShopCartEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Data {
    //购物车选中的商品
    public static List<Integer> arrayList_cart_id = new ArrayList<>();
    //购物车选中状态
    public static HashMap<Integer, Boolean> checkedList = new HashMap<>();
    public static HashMap<Integer, Integer> arrayList_cart_checked = new HashMap<>();
    //购物车商品
    public static List<ShopCartEntity.DataBean> arrayList_cart = new ArrayList<>();
    //购物车总价格
    public static float Allprice_cart = 0f;
}
