/*
 * Models the category response as three nested lists: top categories hold sub categories, which
 * hold leaf entries. Only the leaves carry an id and an image, so anything a leaf opens must use
 * SubBean.getID. A list at any level is null when the JSON leaves it out.
 */
package com.y.shopmallproject.shop.data.entity;

import java.util.List;

/**
 * Three-level category tree: top category, sub category, leaf (with image and id).
 */
public class CategoryBean {

    private List<CateInfoBean> cateInfo;

    public List<CateInfoBean> getCateInfo() {
        return cateInfo;
    }

    public static class CateInfoBean {
        private String name;
        private List<SubBeanX> sub;

        public String getName() {
            return name;
        }

        public List<SubBeanX> getSub() {
            return sub;
        }

        public static class SubBeanX {
            private String name;
            private List<SubBean> sub;

            public String getName() {
                return name;
            }

            public List<SubBean> getSub() {
                return sub;
            }

            public static class SubBean {
                /**
                 * The upper-case name matches the JSON key; renaming the field breaks the mapping
                 * unless a serialized name is added.
                 */
                private int ID;
                private String name;
                private String img;

                public int getID() {
                    return ID;
                }

                public String getName() {
                    return name;
                }

                public String getImg() {
                    return img;
                }
            }
        }
    }
}
