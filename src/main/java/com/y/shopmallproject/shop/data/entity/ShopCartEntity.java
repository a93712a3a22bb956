/*
 * Holds the user's cart lines, with one DataBean per line. Fields are private and have getters
 * only, so a parsed line is read-only. Prices are strings, while ids and counts are ints.
 */
package com.y.shopmallproject.shop.data.entity;

import java.util.List;

/**
 * The user's cart lines. sku is the readable SKU text, vid the SKU value ids ("" without SKUs).
 */
public class ShopCartEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Identifies the cart line itself, separate from pid, which identifies the product on it.
         */
        private int cart_id;
        private int pid;
        private String title;
        private String img;
        private String price;
        /**
         * Kept as text like price; its meaning is not shown here.
         */
        private String sc_price;
        private int count;
        private String sku;
        private String vid;
        private int status;

        public int getCart_id() {
            return cart_id;
        }

        public int getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }

        public String getSc_price() {
            return sc_price;
        }

        public int getCount() {
            return count;
        }

        public String getSku() {
            return sku;
        }

        public String getVid() {
            return vid;
        }

        public int getStatus() {
            return status;
        }
    }
}
