package com.y.shopmallproject.shop.data.entity;

/**
 * One entry of the json_cart request value: {"pid":"25","count":2,"vid":"101,201"}. Serialised
 * with Gson; a null vid would be omitted, so callers pass "" when there are no SKUs.
 * {@link com.y.shopmallproject.shop.viewmodel.SureOrderBean} is the same shape read back.
 */
public class SubmitTempCartJson {

    private String pid;
    private int count;
    private String vid;

    public SubmitTempCartJson(String pid, int count, String vid) {
        this.pid = pid;
        this.count = count;
        this.vid = vid;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
