package com.y.shopmallproject.shop.data.entity;

import java.util.List;

/**
 * Home news ticker. ID is the article id passed to NewsActivity as the int extra "ID".
 */
public class HotMessageEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int ID;
        private String title;

        public int getID() {
            return ID;
        }

        public String getTitle() {
            return title;
        }
    }
}
