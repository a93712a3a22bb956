package com.y.shopmallproject.shop.util.address;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * One province of the asset province.json: [{id, name, data:[{id, name, data:[{id, name}]}]}].
 * The picker shows the province through getPickerViewText().
 */
public class JsonBean implements IPickerViewData {

    private int id;
    private String name;
    private List<DataBeanX> data;

    public int getId() {
        return id;
    }

    public List<DataBeanX> getData() {
        return data;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /** A city. */
    public static class DataBeanX {
        private int id;
        private String name;
        private List<DataBean> data;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<DataBean> getData() {
            return data;
        }

        /** An area (district). */
        public static class DataBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
