/*
 * Holds the favourites list that MyColletionListAdapter reads: title, image and price fill a row,
 * and p_id opens the product detail. Prices are strings and are shown without parsing.
 */
package com.y.shopmallproject.shop.data.entity;

import java.util.List;

/**
 * The user's favourites. p_id is the product id.
 */
public class CollectionBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int p_id;
        private String title;
        private String img;
        private String price;
        private String sc_price;
        private String time;

        public int getP_id() {
            return p_id;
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

        public String getTime() {
            return time;
        }
    }
}
