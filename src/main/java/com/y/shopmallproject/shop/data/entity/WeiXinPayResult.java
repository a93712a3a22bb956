/*
 * Holds the WeChat payment parameters returned for an order. The payment call reads them from
 * pay_data.
 */
package com.y.shopmallproject.shop.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of api/order/weixin: the parameters of a WeChat PayReq.
 */
public class WeiXinPayResult {

    private int status;
    private PayDataBean pay_data;

    public int getStatus() {
        return status;
    }

    public PayDataBean getPay_data() {
        return pay_data;
    }

    public static class PayDataBean {
        public String partnerId;
        public String prepayId;
        /**
         * "package" is a Java keyword, so the field is named packageX and this annotation maps it
         * to the JSON key.
         */
        @SerializedName("package")
        public String packageX;
        public String nonceStr;
        public String timeStamp;
        public String sign;
    }
}
