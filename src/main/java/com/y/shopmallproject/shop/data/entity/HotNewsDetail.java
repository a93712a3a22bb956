package com.y.shopmallproject.shop.data.entity;

/**
 * One news article; content is HTML, title and content are top-level keys.
 */
public class HotNewsDetail {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
