package com.y.shopmallproject.shop.model;

/**
 * 商品接口规范，
 */
public interface ProduceCart {
    /**
     * Ids and quantity are ints, while both prices and the merchant or shop id are returned as
     * strings.
     */
    int getId();


    int status();
    // 获取商家id或商铺id
    String getVids();

    // 获取商品或商铺图片地址
    String getImg();

    // 获取商家或商铺名称
    String getName();

    // 获取商品描述，也叫商品副标题
    String getDescri();

    // 原价也叫划线价
    String getOldPrice();

    // 售价
    String getPrice();

    // 数量
    int getNum();
}
