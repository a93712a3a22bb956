/*
 * Holds the home banner list: each entry carries an image plus a type and data pair that decides
 * where a tap leads. Fields missing from the response stay null.
 */
package com.y.shopmallproject.shop.data.entity;

import java.util.List;

/**
 * Home banner list. type and data are handed to KeyWordJumpHelper.switchData.
 */
public class BannerEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String img;
        private String type;
        private String data;

        public String getImg() {
            return img;
        }

        public String getType() {
            return type;
        }

        public String getData() {
            return data;
        }
    }
}
