/*
 * Wraps the app-private "shop_mall" preferences file behind typed getters and setters, one key per
 * value. Setters write through apply and return this, so several can be chained in one statement.
 * A later read sees the new value at once because the in-memory copy is updated first. Missing
 * keys read as an empty string for strings and 0 for ints.
 */
package com.y.shopmallproject.shop.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's cached profile, the search history and local flags, kept in one
 * SharedPreferences file. Each value is read under the key it is written under; setters chain.
 */
public class SharePreferenceUtil {

    private final SharedPreferences sp;

    private SharePreferenceUtil(Context context) {
        // The application context is used, so holding this object does not keep an activity alive.
        sp = context.getApplicationContext().getSharedPreferences("shop_mall", Context.MODE_PRIVATE);
    }

    /**
     * The framework keeps one SharedPreferences per file, so every instance sees the same values.
     */
    public static SharePreferenceUtil getInstance(Context context) {
        return new SharePreferenceUtil(context);
    }

    private SharePreferenceUtil put(String key, String value) {
        // Each put opens its own editor and calls apply, so a chain of setters is several separate
        // writes rather than one transaction.
        sp.edit().putString(key, value).apply();
        return this;
    }

    private SharePreferenceUtil put(String key, int value) {
        sp.edit().putInt(key, value).apply();
        return this;
    }

    /**
     * Works for any key, including ones with no setter here; afterwards the matching getter
     * returns its default.
     */
    public void removeKey(String key) {
        sp.edit().remove(key).apply();
    }

    public String getLoginToken() {
        // Returns an empty string until setLoginToken has stored a value, and again after the key
        // is removed.
        return sp.getString("loginToken", "");
    }

    public SharePreferenceUtil setLoginToken(String loginToken) {
        return put("loginToken", loginToken);
    }

    public String getName() {
        return sp.getString("name", "");
    }

    public SharePreferenceUtil setName(String name) {
        return put("name", name);
    }

    public String getAvatar() {
        return sp.getString("avatar", "");
    }

    public SharePreferenceUtil setAvatar(String avatar) {
        return put("avatar", avatar);
    }

    public SharePreferenceUtil setMoney(String money) {
        return put("money", money);
    }

    public SharePreferenceUtil setScore(int score) {
        return put("score", score);
    }

    public String getLevelStr() {
        return sp.getString("levelStr", "");
    }

    public SharePreferenceUtil setLevelStr(String levelStr) {
        return put("levelStr", levelStr);
    }

    public int getUserType() {
        // Returns 0 when never set. The key must always be written as an int, because reading an
        // int from a key stored as a string throws ClassCastException.
        return sp.getInt("userType", 0);
    }

    public SharePreferenceUtil setUserType(int userType) {
        return put("userType", userType);
    }

    public SharePreferenceUtil setFreeze(String freeze) {
        return put("freeze", freeze);
    }

    public String getMobile() {
        return sp.getString("mobile", "");
    }

    public SharePreferenceUtil setMobile(String mobile) {
        return put("mobile", mobile);
    }

    public SharePreferenceUtil setAge(int age) {
        return put("age", age);
    }

    public String getTel() {
        return sp.getString("tel", "");
    }

    public SharePreferenceUtil setTel(String tel) {
        return put("tel", tel);
    }

    public String getzhuxiaozhanghao() {
        return sp.getString("zhuxiaozhanghao", "");
    }

    public SharePreferenceUtil setzhuxiaozhanghao(String account) {
        return put("zhuxiaozhanghao", account);
    }

    public SharePreferenceUtil setDefaultAddressId(String id) {
        return put("defaultAddressId", id);
    }

    public String getHistory() {
        // History is stored as one string; how entries are separated is decided by the callers
        // that build it.
        return sp.getString("history", "");
    }

    public SharePreferenceUtil setHistory(String history) {
        return put("history", history);
    }
}
