/*
 * Carries a single string, pay_str, which is read and written through its getter and setter.
 */
package com.y.shopmallproject.shop.data.entity;

public class PayResultBean {

    private String pay_str;

    public String getPay_str() {
        return pay_str;
    }

    public void setPay_str(String pay_str) {
        this.pay_str = pay_str;
    }
}
