package com.y.shopmallproject.shop.update.data;

/**
 * Answer of api/open/get_update; url is the APK URL ("" when there is no update).
 */
public class UpdateRequestResult {

    private boolean is_update;
    private String url;
    private int versionCode;
    private String title;

    public boolean isIs_update() {
        return is_update;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getTitle() {
        return title;
    }
}
