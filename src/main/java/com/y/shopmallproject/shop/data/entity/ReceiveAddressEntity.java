package com.y.shopmallproject.shop.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's receiving addresses. DataBean is Serializable because it travels in Intents
 * ("address", "data").
 */
public class ReceiveAddressEntity {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public int id;
        public String name;
        public String tel;
        private int province;
        private int city;
        private int area;
        public String province_str;
        public String city_str;
        public String area_str;
        /** Street / detail part only. */
        public String address;
        /** 1 marks the default address (spelling as on the wire). */
        public int is_defalut;

        public int getId() {
            return id;
        }

        public int getProvince() {
            return province;
        }

        public int getCity() {
            return city;
        }

        public int getArea() {
            return area;
        }

        public String getProvince_str() {
            return province_str;
        }

        public String getCity_str() {
            return city_str;
        }

        public String getArea_str() {
            return area_str;
        }

        public String getAddress() {
            return address;
        }
    }
}
