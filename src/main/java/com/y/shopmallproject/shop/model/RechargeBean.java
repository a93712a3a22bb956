package com.y.shopmallproject.shop.model;

/**
 * Answer of a recharge-card top-up; money is the new balance as a decimal string.
 */
public class RechargeBean {

    private int status;
    private String error;
    private String money;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "RechargeBean{status=" + status + ", error=" + error + ", money=" + money + "}";
    }
}
