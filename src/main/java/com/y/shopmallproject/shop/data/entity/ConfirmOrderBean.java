package com.y.shopmallproject.shop.data.entity;

import com.y.shopmallproject.shop.inter.SingleInterface;

import java.util.List;

/**
 * Order quote from api/order/balance. Parsed whole by Gson, or (without an address) assembled
 * field by field in OrderViewModel, hence the public fields and default constructors.
 */
public class ConfirmOrderBean {

    public int status;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** "true" / "false", echoing the request. */
        public String is_cart;
        public String user_money;
        /** Goods total; the activity overwrites it when counts change. */
        public String all_price;
        public List<GoodsBean> goods;
        public List<PromotionBean> promotion;
        public List<CouponBean> coupon;
        /** null when no address was chosen. */
        public AddressBean address;
        public DistribuBean distribu;

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public String getUser_money() {
            return user_money;
        }

        public static class GoodsBean {
            private String img;
            private String title;
            private String sku_str;
            public String price;
            private int count;

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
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

            public void setCount(int count) {
                this.count = count;
            }
        }

        public static class PromotionBean implements SingleInterface {
            private int id;
            private String name;
            private String price;

            @Override
            public int getId() {
                return id;
            }

            @Override
            public String getPrice() {
                return price;
            }

            @Override
            public String getName() {
                return name;
            }
        }

        /** A coupon has the promotion's shape: id, name, price. */
        public static class CouponBean extends PromotionBean {
        }

        /** address is the full printable line. */
        public static class AddressBean {
            public String name;
            public String tel;
            public String address;
        }

        /** Freight: integer price, out_str shown verbatim (e.g. "包邮"). */
        public static class DistribuBean {
            private int price;
            public String out_str;

            public int getPrice() {
                return price;
            }
        }
    }
}
