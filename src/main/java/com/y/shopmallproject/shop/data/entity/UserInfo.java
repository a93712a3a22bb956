/*
 * Holds the login token beside the user's profile. login_token and several profile fields are
 * public and read or overwritten directly. The rest are private with getters only, so nothing in
 * this file can change them.
 */
package com.y.shopmallproject.shop.data.entity;

/**
 * Login / register / user-info response: login_token plus the user's profile.
 */
public class UserInfo {

    /**
     * Has no getter; callers read the public field directly.
     */
    public String login_token;
    /**
     * Private with only a getter, so the profile object can be replaced only by parsing.
     */
    private UserinfoBean userinfo;

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public static class UserinfoBean {
        public String nickname;
        public String avatar;
        public String mobile;
        /** Balance and frozen amount as decimal strings, e.g. "0.00". */
        public String money;
        public String freeze;
        /**
         * Whole points, unlike the money fields, which are strings.
         */
        public int score;
        public String level_str;
        /** 0 normal member, 1 enterprise member. */
        public int type;
        /** 0 unknown, 1 male, 2 female. */
        private int sex;
        /**
         * Kept as the raw string; no date parsing happens here.
         */
        private String birthday;
        private String province_str;
        private String city_str;
        private String area_str;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getProvince_str() {
            return province_str;
        }

        public String getCity_str() {
            return city_str;
        }

        public String getArea_str() {
            return area_str;
        }

        public String getLevel_str() {
            return level_str;
        }
    }
}
