/*
 * Holds one product's detail: title, gallery and description images, prices, sales, stock, a
 * favourite flag, user comments, SKU dimensions with their value combinations, and parameters. SKU
 * selection joins two lists. Each SkuBean lists values with ids, and a SkuValueBean's vid names
 * one chosen id per dimension, comma-separated, with that combination's price, stock and image.
 * The whole DataBean travels in an Intent, so every nested class must stay Serializable, or
 * writing the extra throws at runtime.
 */
package com.y.shopmallproject.shop.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Product detail. DataBean and its nested beans are Serializable because DataBean is passed
 * whole to CommentListActivity as the extra "data".
 */
public class GoodDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int ID;
        private String title;
        private List<String> img;
        private List<String> img_desc;
        /**
         * Prices stay strings as sent, so any arithmetic needs parsing first.
         */
        private String price;
        private String sc_price;
        private int buy_count;
        private int scroe;
        /** Stock. */
        private int count;
        private boolean isLove;
        private List<MegBean> meg;
        private List<SkuBean> sku;
        /**
         * Looked up by vid after one value is picked in each SkuBean. Its count is a string,
         * unlike the int stock above, so it must be parsed before any comparison.
         */
        private List<SkuValueBean> sku_value;
        private List<PropertyBean> property;

        public int getID() {
            return ID;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getImg() {
            return img;
        }

        public List<String> getImg_desc() {
            return img_desc;
        }

        public String getPrice() {
            return price;
        }

        public String getSc_price() {
            return sc_price;
        }

        public int getBuy_count() {
            return buy_count;
        }

        public int getScroe() {
            return scroe;
        }

        public int getCount() {
            return count;
        }

        public boolean isLove() {
            return isLove;
        }

        public List<MegBean> getMeg() {
            return meg;
        }

        public List<SkuBean> getSku() {
            return sku;
        }

        public List<SkuValueBean> getSku_value() {
            return sku_value;
        }

        public List<PropertyBean> getProperty() {
            return property;
        }

        /** A user comment on the product; img is never null, xing is the star rating. */
        public static class MegBean implements Serializable {
            private String user;
            private String avatar;
            private String time;
            private String content;
            private List<String> img;
            /**
             * A float, so ratings such as 4.5 survive parsing.
             */
            private float xing;

            public String getUser() {
                return user;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getTime() {
                return time;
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
        }

        /** One SKU dimension (e.g. colour) and its values. */
        public static class SkuBean implements Serializable {
            private String name;
            private List<SubBean> sub;

            public String getName() {
                return name;
            }

            public List<SubBean> getSub() {
                return sub;
            }

            public static class SubBean implements Serializable {
                private int id;
                /**
                 * v is the value's display text; id is the number that appears inside
                 * SkuValueBean.vid.
                 */
                private String v;

                public int getId() {
                    return id;
                }

                public String getV() {
                    return v;
                }
            }
        }

        /** One SKU combination: vid is "101,201"; count (stock) is a numeric string. */
        public static class SkuValueBean implements Serializable {
            /**
             * Splitting on commas gives the SubBean ids of this combination, so matching a
             * selection compares ids, not display text.
             */
            private String vid;
            private String price;
            /**
             * Parse it, e.g. with Integer.parseInt, before a stock check; a non-numeric value
             * throws NumberFormatException.
             */
            private String count;
            /**
             * The combination's own image, separate from the product gallery.
             */
            private String img;

            public String getVid() {
                return vid;
            }

            public String getPrice() {
                return price;
            }

            public String getCount() {
                return count;
            }

            public String getImg() {
                return img;
            }
        }

        /** One product parameter (name: value). */
        public static class PropertyBean implements Serializable {
            private String name;
            private String v;

            public String getName() {
                return name;
            }

            public String getV() {
                return v;
            }
        }
    }
}
