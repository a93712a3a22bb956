/*
 * Holds one page of the user's orders, each order with its own list of goods lines. Both levels
 * are filled only through private fields and read through getters, so nothing here changes after
 * parsing. total counts every matching order, not just this page, so comparing it with the page
 * size tells whether more pages remain.
 */
package com.y.shopmallproject.shop.data.entity;

import java.util.List;

/**
 * One page of the user's orders; total is the filtered count.
 */
public class OrderList {

    private List<DataBeanX> data;
    /**
     * Can exceed data.size(): 25 matching orders shown 10 per page give total 25 and 10 entries
     * here.
     */
    private int total;

    public List<DataBeanX> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    /**
     * One order: its id, time, state and amounts, plus the goods it contains.
     */
    public static class DataBeanX {
        private String order_id;
        private String time;
        /** Order state: 0 unpaid, 1 to ship, 2 shipped, 3 to comment, 4 done, -1 cancelled, -2/-3 after-sale. */
        private int send_type;
        /** Numeric string. */
        private String pay_price;
        /** Freight. */
        private String dis_price;
        /** Never null. */
        private List<DataBean> data;

        public String getOrder_id() {
            return order_id;
        }

        public String getTime() {
            return time;
        }

        public int getSend_type() {
            return send_type;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getDis_price() {
            return dis_price;
        }

        public List<DataBean> getData() {
            return data;
        }

        /** One goods line of an order. */
        public static class DataBean {
            private String name;
            private String img;
            private String sku_str;
            /**
             * Unit price is kept as text and count as an int; no line total is stored here.
             */
            private String price;
            private int count;

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public String getSku_str() {
                return sku_str;
            }

            public String getPrice() {
                return price;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
