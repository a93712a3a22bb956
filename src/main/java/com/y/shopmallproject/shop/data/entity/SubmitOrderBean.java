package com.y.shopmallproject.shop.data.entity;

/**
 * Answer of api/order/submit: pay 1 = already paid from the balance, 0 = price still to pay.
 */
public class SubmitOrderBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String order_id;
        /** Numeric string. */
        private String price;
        private int pay;

        public String getOrder_id() {
            return order_id;
        }

        public String getPrice() {
            return price;
        }

        public int getPay() {
            return pay;
        }
    }
}
