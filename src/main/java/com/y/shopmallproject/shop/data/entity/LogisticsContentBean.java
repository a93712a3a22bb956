/*
 * Holds the tracking result for one order: carrier name, tracking number and a list of trace
 * entries, each a time string and a line of text, kept in the order received.
 */
package com.y.shopmallproject.shop.data.entity;

import java.util.List;

/**
 * Logistics of one order: carrier, tracking number and trace entries (newest first).
 */
public class LogisticsContentBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String company;
        private String number;
        /**
         * Newest first, so index 0 is the latest status and the list can be shown without sorting.
         */
        private List<InfoBean> info;

        public String getCompany() {
            return company;
        }

        public String getNumber() {
            return number;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            private String time;
            private String content;

            public String getTime() {
                return time;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
