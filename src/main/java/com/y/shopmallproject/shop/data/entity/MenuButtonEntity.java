package com.y.shopmallproject.shop.data.entity;

import java.util.List;

/**
 * Home menu buttons (the home page shows the first 10). type and data go to KeyWordJumpHelper.
 */
public class MenuButtonEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String icon;
        private String type;
        private String data;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getType() {
            return type;
        }

        public String getData() {
            return data;
        }
    }
}
