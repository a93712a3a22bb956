/*
 * Holds the home page's index block in one object. top1 is a single image with a URL. The top-two
 * block is one image plus item tiles, and hot is a list of product tiles. goods is a list of
 * groups, each with its own image and its own tiles. Group tiles extend HotBean, so code that
 * renders a HotBean renders them unchanged. Any part missing from the JSON is null.
 */
package com.y.shopmallproject.shop.data.entity;

import java.util.List;

/**
 * Home index block: red-package banner (top1), the top-two block, hot goods and goods groups.
 */
public class IndexEntity {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private Top1Bean top1;
        /**
         * An image for the top-two block as a whole; top2_item holds its tiles.
         */
        private String top2_bg;
        private List<Top2ItemBean> top2_item;
        private List<HotBean> hot;
        private List<GoodsBean> goods;

        public Top1Bean getTop1() {
            return top1;
        }

        public String getTop2_bg() {
            return top2_bg;
        }

        public List<Top2ItemBean> getTop2_item() {
            return top2_item;
        }

        public List<HotBean> getHot() {
            return hot;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        /**
         * A single image and the url it links to.
         */
        public static class Top1Bean {
            private String img;
            private String url;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class Top2ItemBean {
            /** Root-relative path; the app prefixes its own host. */
            private String img;
            /** "id=25" or a bare product id. */
            private String item;

            public String getImg() {
                return img;
            }

            /**
             * Returns either form noted on the field, so callers strip a leading "id=" before
             * parsing; e.g. "id=25" and "25" both give 25.
             */
            public String getItem() {
                return item;
            }
        }

        /** One product tile. count is the number of buyers (sales). */
        public static class HotBean {
            private int ID;
            private String img;
            private String title;
            private int count;
            private String price;
            private String sc_price;

            public int getID() {
                return ID;
            }

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
            }

            public int getCount() {
                return count;
            }

            public String getPrice() {
                return price;
            }

            public String getSc_price() {
                return sc_price;
            }
        }

        public static class GoodsBean {
            private String img;
            /**
             * This group's tiles; the group's own image is img.
             */
            private List<DataBean> data;

            public String getImg() {
                return img;
            }

            public List<DataBean> getData() {
                return data;
            }

            /** Same JSON shape as HotBean. */
            public static class DataBean extends HotBean {
            }
        }
    }
}
