/*
 * A plain, mutable holder for one commodity's nine values. The constructor sets all of them at
 * once, and the getters and setters then read or replace them one at a time. Every value is kept
 * as a String, including prices and counts, so callers must parse numbers themselves. Nothing is
 * checked for null or format.
 */
package com.y.shopmallproject.shop.data.entity;

public class CommodityBean {

    private String ID;
    private String title;
    private String img;
    private String sc_price;
    private String price;
    private String zhe;
    private String scroe;
    private String buy_count;
    private String count;

    /**
     * Arguments are stored in the order of the field declarations. All nine are Strings, so
     * swapping two of them, such as price and sc_price, still compiles and quietly mislabels the
     * data.
     */
    public CommodityBean(String ID, String title, String img, String sc_price, String price, String zhe, String scroe, String buy_count, String count) {
        this.ID = ID;
        this.title = title;
        this.img = img;
        this.sc_price = sc_price;
        this.price = price;
        this.zhe = zhe;
        this.scroe = scroe;
        this.buy_count = buy_count;
        this.count = count;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSc_price() {
        return sc_price;
    }

    public void setSc_price(String sc_price) {
        this.sc_price = sc_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getZhe() {
        return zhe;
    }

    public void setZhe(String zhe) {
        this.zhe = zhe;
    }

    public String getScroe() {
        return scroe;
    }

    public void setScroe(String scroe) {
        this.scroe = scroe;
    }

    public String getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(String buy_count) {
        this.buy_count = buy_count;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
