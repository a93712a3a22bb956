/*
 * Holds one page of the user's own comments, with total counting the whole list. Each entry names
 * its product by p_id, title and images, and holds the comment text, attached images, star rating
 * and time. The entries are data-bound, so the getter names are what the layout's expressions use,
 * and renaming one breaks item_my_comments.
 */
package com.y.shopmallproject.shop.data.entity;

import java.util.List;

/**
 * The user's own comments. DataBean is bound as the variable "comment" in item_my_comments.
 */
public class MyCommentList {

    private List<DataBean> data;
    private int total;

    public List<DataBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public static class DataBean {
        private int p_id;
        private String pro_title;
        private List<String> pro_img;
        private String content;
        /** Never null. */
        private List<String> img;
        /**
         * A float, so ratings such as 3.5 are kept.
         */
        private float xing;
        private String time;

        public int getP_id() {
            return p_id;
        }

        public String getPro_title() {
            return pro_title;
        }

        public List<String> getPro_img() {
            return pro_img;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImg() {
            return img;
        }

        public float getXing() {
            return xing;
        }

        public String getTime() {
            return time;
        }
    }
}
