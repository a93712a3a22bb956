/*
 * Holds the detail of one order: id, time, state, payment method, totals, shipping address and
 * goods lines. Money values are strings as sent. The goods lines reuse the order-list line type,
 * so views that draw order-list lines draw these too.
 */
package com.y.shopmallproject.shop.data.entity;

import java.util.List;

/**
 * Order detail from api/user/orderInfo.
 */
public class OrderBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private String order_id;
        private String time;
        /** Same states as OrderList.DataBeanX.send_type. */
        private int send_type;
        private String pay_type;
        /**
         * all_price, dis_price and pay_price are three separate amounts from the server; none is
         * computed here.
         */
        private String all_price;
        /** Freight. */
        private String dis_price;
        private String pay_price;
        /**
         * Stays null if the response leaves out address.
         */
        private AddressBean address;
        /**
         * Each line is an OrderList.DataBeanX.DataBean; the subclass adds nothing.
         */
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

        public String getPay_type() {
            return pay_type;
        }

        public String getAll_price() {
            return all_price;
        }

        public String getDis_price() {
            return dis_price;
        }

        public String getPay_price() {
            return pay_price;
        }

        public AddressBean getAddress() {
            return address;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Name, phone and one address line, all strings.
         */
        public static class AddressBean {
            private String name;
            private String tel;
            private String address;

            public String getName() {
                return name;
            }

            public String getTel() {
                return tel;
            }

            public String getAddress() {
                return address;
            }
        }

        /** One goods line; same JSON shape as an order-list goods line. */
        public static class DataBean extends OrderList.DataBeanX.DataBean {
        }
    }
}
