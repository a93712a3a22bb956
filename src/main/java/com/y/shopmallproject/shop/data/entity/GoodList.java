/*
 * Holds one page of products from a paged list request. data holds this page's tiles, and total
 * counts the whole result, so loading can stop once the rows loaded reach total. E.g. total 23
 * with pages of 10 takes three pages.
 */
package com.y.shopmallproject.shop.data.entity;

import java.util.List;

/**
 * One page of a product list; total is the size of the whole list.
 */
public class GoodList {

    private List<DataBean> data;
    /**
     * 0 when the response has no total.
     */
    private int total;

    public List<DataBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public static class DataBean {
        private int ID;
        private String title;
        private String img;
        private String price;
        private String sc_price;
        /** Number of buyers (sales). */
        private int count;

        public int getID() {
            return ID;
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
    }
}
