package com.y.shopmallproject.shop.data.entity;

import java.util.List;

/**
 * A product comment built locally from GoodDetail.DataBean.MegBean (not JSON). Bound as the
 * variable "comment" in item_comments.
 */
public class UserComment {

    public String id;
    public String name;
    public String content;
    public float star;
    public String time;
    public List<String> imgs;
    public String avatar;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public float getStar() {
        return star;
    }

    public String getTime() {
        return time;
    }

    public String getAvatar() {
        return avatar;
    }
}
