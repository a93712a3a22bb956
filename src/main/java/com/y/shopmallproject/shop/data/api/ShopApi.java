/*
 * Builds and sends the shop backend's HTTP requests through static methods that keep no state
 * between calls. Most methods start from a fresh sorted map from baseParameter and add their own
 * string fields. They then pass it to getJsonString, which turns the map into a JSON body and adds
 * an MD5 "sign" computed over every key=value pair, app_key included. The body is then posted
 * through BaseRequestParam to a relative path, and the reply goes to the given callback, typed by
 * the entity class. getProductCart and getCustomer skip this and send plain GET requests.
 */
package com.y.shopmallproject.shop.data.api;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.y.baselibrary.http.BaseRequestParam;
import com.y.shopmallproject.shop.data.entity.BannerEntity;
import com.y.shopmallproject.shop.data.entity.CategoryBean;
import com.y.shopmallproject.shop.data.entity.CollectionBean;
import com.y.shopmallproject.shop.data.entity.Custom;
import com.y.shopmallproject.shop.data.entity.GoodDetail;
import com.y.shopmallproject.shop.data.entity.GoodList;
import com.y.shopmallproject.shop.data.entity.HotMessageEntity;
import com.y.shopmallproject.shop.data.entity.HotNewsDetail;
import com.y.shopmallproject.shop.data.entity.IndexEntity;
import com.y.shopmallproject.shop.data.entity.LogisticsContentBean;
import com.y.shopmallproject.shop.data.entity.MenuButtonEntity;
import com.y.shopmallproject.shop.data.entity.MyCommentList;
import com.y.shopmallproject.shop.data.entity.OrderBean;
import com.y.shopmallproject.shop.data.entity.OrderList;
import com.y.shopmallproject.shop.data.entity.ReceiveAddressEntity;
import com.y.shopmallproject.shop.data.entity.ShopCartEntity;
import com.y.shopmallproject.shop.data.entity.SubmitOrderBean;
import com.y.shopmallproject.shop.data.entity.Token;
import com.y.shopmallproject.shop.data.entity.UserInfo;
import com.y.shopmallproject.shop.data.entity.WeiXinPayResult;
import com.y.shopmallproject.shop.model.RechargeBean;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;
import com.y.shopmallproject.shop.util.md5.MD5Digist;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Has no fields, and each method builds its own map, so callers may invoke these methods in any
 * order and from any place without sharing request state.
 */
public class ShopApi {

    /**
     * 获得一份基本参数
     */
    private static Map<String, String> baseParameter() {
        // Milliseconds since the epoch become a decimal string, and the next line keeps its first
        // 11 characters, e.g. 1700000000123 becomes "17000000001", which drops the last two
        // digits.
        long timeStamp = System.currentTimeMillis();
        String timeString = String.valueOf(timeStamp).substring(0, 11);

        // TreeMap orders keys by String.compareTo, so getJsonString walks them in ascending order
        // and the sign string comes out the same however callers order their puts; a HashMap here
        // would make that order unpredictable.
        Map<String, String> baseMap = new TreeMap<String, String>();
        baseMap.put("timestamp", timeString);//时间戳精确到百毫秒
        baseMap.put("app_type", "android");
        baseMap.put("version", "2");
        // "app_key" sorts before "app_type" because 'k' is lower than 't', so this value opens the
        // sign string; dropping this put would change every sign.
        baseMap.put("app_key", "YOUR_APP_KEY");

        return baseMap;
    }

    /**
     * 生成带签名的请求参数（app_key 只参与签名，不放入请求体）
     */
    public static String getJsonString(Map map) {
        // Keys and values are expected to be Strings: the raw Map's entries are read as
        // Map.Entry<String, String>, so any other key or value type fails with a
        // ClassCastException when read in the loop.
        JSONObject jsonObject = new JSONObject();
        Iterator<Map.Entry<String, String>> entryIterator = map.entrySet().iterator();
        // Collects "key=value" for every entry, in map order, with nothing between pairs.
        String signStr = "";
        try {
            while (entryIterator.hasNext()) {
                Map.Entry<String, String> nextEntry = entryIterator.next();
                String key = nextEntry.getKey();
                String value = nextEntry.getValue();
                // The skip only affects the JSON body; the append after this check still runs for
                // app_key, so its value shapes the sign without being sent.
                if (!key.equals("app_key")) {
                    jsonObject.put(key, value);
                }
                // For a base map plus a token this gives
                // "app_key=Kapp_type=androidlogin_token=Ltimestamp=Tversion=2", where K, L and T
                // stand for the three values.
                signStr = signStr + key + "=" + value;
            }
            // Any change to a key, a value or the key order changes this hash, so fields added by
            // callers always take part in the signature.
            String sign = MD5Digist.getMD5HashString(signStr);
            // The sign is added after the loop and is never in the map, so it is not part of its
            // own input.
            jsonObject.put("sign", sign);
        } catch (JSONException e) {
            // A JSONException only prints a stack trace; the JSON built so far is still returned,
            // possibly without "sign", and callers post it anyway.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 返回购物车数量
     */
    public static void getProductCart(int uid, Callback.CommonCallback callback) {
        // Unlike the signed calls, this one sends uid as a query parameter of a GET request, uses
        // a path with a leading slash, and adds no base parameters or sign.
        new BaseRequestParam("/get/pro").addQueryIntParameter("uid", uid).get(callback);
    }

    /**
     * 获取轮播图
     */
    public static void getBanner(String login_token,JsonResponseResolverCallback<BannerEntity> callback) {
        Map<String, String> baseMap = baseParameter();
        // TextUtils.isEmpty is true for null and "", so a caller without a token sends no
        // login_token key at all, and it is absent from the sign string too.
        if (!TextUtils.isEmpty(login_token)){baseMap.put("login_token", login_token);}
        String jsonString = getJsonString(baseMap);
        // The signed JSON goes out as the raw POST body, and the callback resolves the reply as
        // BannerEntity.
        new BaseRequestParam("api/index/benner").setBodyContent(jsonString).post(callback);
    }

    /**
     * 获取首页数据
     */
    public static void getIndex(String login_token,JsonResponseResolverCallback<IndexEntity> callback) {
        Map<String, String> baseMap = baseParameter();
        if (!TextUtils.isEmpty(login_token)){baseMap.put("login_token", login_token);}
        String jsonString = getJsonString(baseMap);
        // Same flow as getBanner; only the path and the result type differ.
        new BaseRequestParam("api/index/index_banner").setBodyContent(jsonString).post(callback);
    }

    /**
     * 获取首页菜单栏及推广优惠轮播
     */
    public static void getMenuButton(String login_token,JsonResponseResolverCallback<MenuButtonEntity> callback) {
        Map<String, String> baseMap = baseParameter();
        if (!TextUtils.isEmpty(login_token)){baseMap.put("login_token", login_token);}
        String jsonString = getJsonString(baseMap);
        // Same optional-token flow as getBanner, resolved as MenuButtonEntity.
        new BaseRequestParam("api/index/get_menu").setBodyContent(jsonString).post(callback);
    }

    /**
     * 获取资讯列表
     */

    public static void getHotNews(String login_token,JsonResponseResolverCallback<HotMessageEntity> callback) {
        Map<String, String> baseMap = baseParameter();
        if (!TextUtils.isEmpty(login_token)){baseMap.put("login_token", login_token);}
        String jsonString = getJsonString(baseMap);
        // Same optional-token flow, resolved as HotMessageEntity.
        new BaseRequestParam("api/index/get_consult").setBodyContent(jsonString).post(callback);
    }

    /**
     * 获取资讯详情
     */

    public static void getHotNewDetails(String login_token,int ID,JsonResponseResolverCallback<HotNewsDetail> callback) {
        Map<String, String> baseMap = baseParameter();
        if (!TextUtils.isEmpty(login_token)){baseMap.put("login_token", login_token);}
        // "ID" is upper case, and 'I' sorts below every lower-case letter, so this pair comes
        // first in the sign string, ahead of app_key.
        baseMap.put("ID", String.valueOf(ID));
        String jsonString = getJsonString(baseMap);
        new BaseRequestParam("api/index/get_consult_content").setBodyContent(jsonString).post(callback);
    }
    /**
     * 获取通用接口分页(资讯/搜索/热销推荐等)
     */

    public static void getGoodList( String name ,boolean isHome,String login_token, int p,JsonResponseResolverCallback<GoodList> callback) {
        Map<String, String> baseMap = baseParameter();
        if (!TextUtils.isEmpty(login_token)){baseMap.put("login_token", login_token);}
        // Page number, sent as a decimal string, e.g. 2 becomes "2".
        baseMap.put("p", String.valueOf(p));
        // The "ac" key is present only for home requests; otherwise it is left out of both the
        // body and the sign.
        if (isHome){baseMap.put("ac", "index");}
        String jsonString = getJsonString(baseMap);
        // Logs the built path through Logger before sending.
        Logger.d("path:api/index/get_"+ name);
        // The path is "api/index/get_" plus name, so name "pro_recom" with isHome true sends the
        // same request as getRecommentGood, and "abroad" with isHome false matches getOut.
        new BaseRequestParam("api/index/get_"+name).setBodyContent(jsonString).post(callback);
    }

    /**
     * 获取推荐接口
     */

    public static void getRecommentGood(String login_token, int p,JsonResponseResolverCallback<GoodList> callback) {
        Map<String, String> baseMap = baseParameter();
        if (!TextUtils.isEmpty(login_token)){baseMap.put("login_token", login_token);}
        baseMap.put("p", String.valueOf(p));
        // Unlike getGoodList, "ac" is always "index" here.
        baseMap.put("ac", "index");
        String jsonString = getJsonString(baseMap);
        new BaseRequestParam("api/index/get_pro_recom").setBodyContent(jsonString).post(callback);
    }


    /**
     * 获取海淘接口
     */

    public static void getOut(String login_token, int p,JsonResponseResolverCallback<GoodList> callback) {
        Map<String, String> baseMap = baseParameter();
        if (!TextUtils.isEmpty(login_token)){baseMap.put("login_token", login_token);}
        baseMap.put("p", String.valueOf(p));
        String jsonString = getJsonString(baseMap);
        // Same as getGoodList with name "abroad" and isHome false.
        new BaseRequestParam("api/index/get_abroad").setBodyContent(jsonString).post(callback);
    }


    /**
     * 注册第一步
     */
    public static void register(String moblie,String yzm,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        // The key is spelled "moblie" here and in the other login-path code calls, while
        // getNewPhoneVerifyCode and submitNewPhone use "mobile"; renaming either changes what is
        // sent.
        baseMap.put("moblie",moblie);
        baseMap.put("yzm",yzm);
        String s = getJsonString(baseMap);
        // Registration step one: the phone and its code go to reg_01, and the reply is resolved as
        // Token.
        new BaseRequestParam("api/login/reg_01").setBodyContent(s).post(callback);
    }

    /**
     * 注册第二步
     */
    public static void registerTwo(String token ,String password,JsonResponseResolverCallback<UserInfo> callback){
        Map<String ,String >baseMap = baseParameter();
        // The second step sends its value under "token", not "login_token", and the reply is
        // resolved as UserInfo.
        baseMap.put("token",token);
        baseMap.put("password",password);
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/login/reg_02").setBodyContent(s).post(callback);
    }

    /**
     * 获取验证码
     */
    public static void getVerifyCode(String moblie  ,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("moblie",moblie);
        String s = getJsonString(baseMap);
        // Only the phone number, under "moblie", is added to the base parameters.
        new BaseRequestParam("api/login/yzm").setBodyContent(s).post(callback);
    }

    /**
     *登录
     */
    public static void login(String  username , String  pwd ,JsonResponseResolverCallback<UserInfo> callback){
        Map<String ,String >baseMap = baseParameter();
        // The account name goes under "user"; the password is put as given and is not hashed here.
        baseMap.put("user",username);
        baseMap.put("password",pwd);
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/login/l").setBodyContent(s).post(callback);
    }

    /**
     *获取个人信息
     */
    public static void getUserInfo(String   login_token ,JsonResponseResolverCallback<UserInfo> callback){
        Map<String ,String >baseMap = baseParameter();
        // From here on, most calls put login_token even when it is null or empty, unlike the
        // optional-token calls above.
        baseMap.put("login_token",login_token);
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/user/info").setBodyContent(s).post(callback);
    }


    /**
     *获取客服
     */
    public static void getCustomer(JsonResponseResolverCallback<Custom> callback){
        // A plain GET with no base parameters and no sign, resolved as Custom.
        new BaseRequestParam("api/open/contact").get(callback);
    }


    /**
     *充值
     */

    public static void recharge(String   login_token ,String code,String password,JsonResponseResolverCallback<RechargeBean> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        baseMap.put("code",code);
        // The code and password are added as given, next to the token, and all three enter the
        // sign string.
        baseMap.put("password",password);
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/user/recharge").setBodyContent(s).post(callback);
    }

    /**
     * 修改昵称
     */
    public static void changeNickName(String login_token ,String nickname,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        // The new nickname is sent as given, under "nickname".
        baseMap.put("nickname",nickname);
        baseMap.put("login_token",login_token);
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/user/update_nickname").setBodyContent(s).post(callback);
    }

    /**
     * 获取验证码
     */
    public static void getPwdVerifyCode(String login_token  ,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        String s = getJsonString(baseMap);
        // Needs only the token; the reply is resolved as Token.
        new BaseRequestParam("api/user/password_yzm").setBodyContent(s).post(callback);
    }



    /**
     * 确认修改密码
     */
    public static void changePwd(String login_token  ,String password,String yzm,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
            baseMap.put("login_token",login_token);
            baseMap.put("password",password);
            // The new password and the code requested through getPwdVerifyCode are sent together
            // in one signed body.
            baseMap.put("yzm",yzm);
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/user/update_password").setBodyContent(s).post(callback);
    }
    /**
     * 获取验证码  -- 找回密码
     */
    public static void getfindPwdVerifyCode(String moblie  ,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("moblie",moblie);
        String s = getJsonString(baseMap);
        // The lost-password flow uses api/login paths and identifies the user by "moblie", since
        // no login token exists yet.
        new BaseRequestParam("api/login/find_yzm").setBodyContent(s).post(callback);
    }

    /**
     * 确认短信验证码 --找回密码
     */
    public static void verifyMobileVerifyCode(String moblie  ,String yzm,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("moblie",moblie);
        baseMap.put("yzm",yzm);
        String s = getJsonString(baseMap);
        // Sends the phone and the code to find_yz_action; the reply is resolved as Token.
        new BaseRequestParam("api/login/find_yz_action").setBodyContent(s).post(callback);
    }

    /**
     * 修改/设置密码
     */
    public static void findPwdModifyPwd(String token   ,String password ,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        // Like registerTwo, the value goes under "token" rather than "login_token".
        baseMap.put("token",token);
        baseMap.put("password",password);
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/login/find_password").setBodyContent(s).post(callback);
    }

    /**
     * 上传头像
     */
    public static void uploadNewAvatar(String login_token   ,String data ,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        // The data string is sent unchanged; its encoding is left to the caller.
        baseMap.put("data",data);
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/user/update_avater").setBodyContent(s).post(callback);
    }

    /**
     * 更改性别
     */
    public static void uploadSex(String login_token   ,String sex ,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        baseMap.put("sex",sex);
        String s = getJsonString(baseMap);
        // The sex value is passed through as a string.
        new BaseRequestParam("api/user/update_sex").setBodyContent(s).post(callback);
    }

    /**
     * 更改生日
     */
    public static void uploadBirthday(String login_token   ,String birthday ,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        baseMap.put("birthday",birthday);
        String s = getJsonString(baseMap);
        // The birthday string is sent as given, with no date parsing or checks here.
        new BaseRequestParam("api/user/update_birthday").setBodyContent(s).post(callback);
    }




    /**
     * 更改位置
     */
    public static void uploadLocation(String login_token ,int province ,int  city,int area ,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        // Province, city and area ids are sent as decimal strings.
        baseMap.put("province",String.valueOf(province));
        baseMap.put("city",String.valueOf(city));
        baseMap.put("area",String.valueOf(area));

        String s = getJsonString(baseMap);
        new BaseRequestParam("api/user/update_city").setBodyContent(s).post(callback);
    }



    /**
     * 绑定手机/更换手机/验证手机
     */

    public static void getPhoneVerifyCode(String login_token    ,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        String s = getJsonString(baseMap);
        // Phone checking starts with this code request, which needs only the login token.
        new BaseRequestParam("api/user/mobile_yzm").setBodyContent(s).post(callback);
    }

    /**
     * 确认短信验证码 --绑定手机/更换手机/验证手机
     */
    public static void confirmPhoneVerifyCode(String login_token  ,String yzm,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        baseMap.put("yzm",yzm);
        String s = getJsonString(baseMap);
        // The code goes under "yzm", as in the other verification calls.
        new BaseRequestParam("api/user/check_mobile_yzm").setBodyContent(s).post(callback);
    }

    /**
     * 获取验证码 --新手机
     */
    public static void getNewPhoneVerifyCode(String login_token  ,String mobile,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        // This key is "mobile", not "moblie".
        baseMap.put("mobile",mobile);
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/user/update_mobile_yzm").setBodyContent(s).post(callback);
    }

    /**
     * 提交新手机
     */
    public static void submitNewPhone(String login_token  ,String mobile,String yzm,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        baseMap.put("mobile",mobile);
        baseMap.put("yzm",yzm);
        String s = getJsonString(baseMap);
        // Sends the new number and its code together, to update_mobile.
        new BaseRequestParam("api/user/update_mobile").setBodyContent(s).post(callback);
    }




    /**
     * 获取地址列表
     */
    public static void getMyAddressList(String login_token,JsonResponseResolverCallback<ReceiveAddressEntity> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        String s = getJsonString(baseMap);
        // The reply is resolved as ReceiveAddressEntity.
        new BaseRequestParam("api/user/get_address").setBodyContent(s).post(callback);
    }


    /**
     * 删除地址
     */
    public static void deleteMyAddress(String login_token,int  id,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        // The address id is sent as a decimal string under "id".
        baseMap.put("id",String.valueOf(id));

        String s = getJsonString(baseMap);
        new BaseRequestParam("api/user/del_address").setBodyContent(s).post(callback);
    }


    /**
     * 设置默认地址
     */
    public static void setDefaultAddress(String login_token,int  id,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        baseMap.put("id",String.valueOf(id));
        String s = getJsonString(baseMap);
        // The path is used exactly as written, "defalut_address".
        new BaseRequestParam("api/user/defalut_address").setBodyContent(s).post(callback);
    }

    /**
     * 添加 收货地址
     */
    public static void addReceivedAddress(String login_token,String name,String mobile,int province, int city,int area,String address,int is_default,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        baseMap.put("name",name);
        // The mobile argument is sent under the key "tel".
        baseMap.put("tel",mobile);
        baseMap.put("province",String.valueOf(province));
        baseMap.put("city",String.valueOf(city));
        baseMap.put("area",String.valueOf(area));

        baseMap.put("address",address);
        // The default flag is sent under "is_defalut", as the decimal text of the int, e.g. 1
        // becomes "1".
        baseMap.put("is_defalut",String.valueOf(is_default));
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/user/add_address").setBodyContent(s).post(callback);
    }


    /**
     * 修改地址
     */
    public static void updateReceivedAddress(String login_token,int id, String name,String mobile,int province, int city,int area,String address,int is_default,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        baseMap.put("name",name);
        baseMap.put("tel",mobile);
        // Apart from "id" and the path, the fields match addReceivedAddress, including "tel" and
        // "is_defalut".
        baseMap.put("id",String.valueOf(id));
        baseMap.put("province",String.valueOf(province));
        baseMap.put("city",String.valueOf(city));
        baseMap.put("area",String.valueOf(area));
        baseMap.put("address",address);
        baseMap.put("is_defalut",String.valueOf(is_default));
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/user/up_address").setBodyContent(s).post(callback);
    }


    /**
     * 获取商品分类
     */
    public static void getClassify(JsonResponseResolverCallback<CategoryBean> callback){
        Map<String ,String >baseMap = baseParameter();
        // No extra fields: only the base parameters and their sign are sent.
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/pro/get_class").setBodyContent(s).post(callback);
    }


    /**
     * 获取商品列表
     */

    public static void getSearchGoodList(String login_token  ,String cate_id,String keyword,String p,String order_type,JsonResponseResolverCallback<GoodList> callback){
        Map<String ,String >baseMap = baseParameter();
        // Unlike searchList on the same path, this puts login_token unconditionally and passes
        // every argument through as a string, including p.
        baseMap.put("login_token",login_token);
        baseMap.put("cate_id",cate_id);
        baseMap.put("keyword",keyword);
        baseMap.put("p",p);
        baseMap.put("order_type",order_type);
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/pro/get_pro").setBodyContent(s).post(callback);
    }


    /**
     * 获取商品详情
     */

    public static void getGoodDetail(String login_token, int  id ,JsonResponseResolverCallback<GoodDetail> callback){
        Map<String ,String >baseMap = baseParameter();
        // The product id becomes a decimal string; the token below is optional, so signed-out
        // callers can still load details.
        baseMap.put("id",String.valueOf(id));
        if (!TextUtils.isEmpty(login_token)){baseMap.put("login_token",login_token);}

        String s = getJsonString(baseMap);
        new BaseRequestParam("api/pro/get_pro_item").setBodyContent(s).post(callback);
    }


    /**
     * 商品_加入收藏
     */
    public static void goodAddCollection(String login_token,int  pid ,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        // The product goes under "pid", the same key that goodDeleteCollection and
        // addOrChangeShopCart use.
        baseMap.put("pid",String.valueOf(pid));
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/user/add_pro").setBodyContent(s).post(callback);
    }


    /**
     * 商品--取消收藏
     */
    public static void goodDeleteCollection(String login_token,int  pid ,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        baseMap.put("pid",String.valueOf(pid));
        String s = getJsonString(baseMap);
        // The same fields as goodAddCollection, sent to the remove path.
        new BaseRequestParam("api/user/remove_pro").setBodyContent(s).post(callback);
    }

    /**
     * 商品--获取收藏列表
     */
    public static void getCollectionGoods(String login_token ,JsonResponseResolverCallback<CollectionBean> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        String s = getJsonString(baseMap);
        // The reply is resolved as CollectionBean.
        new BaseRequestParam("api/user/love_pro").setBodyContent(s).post(callback);
    }


    /**
     * 购物车--获取购物车列表
     */
    public static void getShopCartList(String login_token ,JsonResponseResolverCallback<ShopCartEntity> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        String s = getJsonString(baseMap);
        // The reply is resolved as ShopCartEntity.
        new BaseRequestParam("api/user/get_cart").setBodyContent(s).post(callback);
    }



    /**
     * 购物车_增减商品
     */
    public static void addOrChangeShopCart(String login_token,int pid ,int  count,String vid ,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        baseMap.put("pid",String.valueOf(pid));
        // count is sent as a decimal string, and vid is passed through unchanged.
        baseMap.put("count",String.valueOf(count));
        baseMap.put("vid",vid);
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/user/set_cart").setBodyContent(s).post(callback);
    }


    /**
     * 购物车--删除商品
     */
    public static void deleteShopCart(String login_token,int  cart_id ,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        baseMap.put("cart_id",String.valueOf(cart_id));
        String s = getJsonString(baseMap);
        // The item is identified by "cart_id", not by the product's "pid".
        new BaseRequestParam("api/user/remove_cart").setBodyContent(s).post(callback);
    }

    /**
     * 商品列表（搜索）
     */
    public static void searchList(String login_token,int  cate_id ,int p,String keyword,String order_type,JsonResponseResolverCallback<GoodList> callback){
        Map<String ,String >baseMap = baseParameter();
        // Same endpoint as getSearchGoodList, but here the token is optional and cate_id and p are
        // converted from ints.
        if (!TextUtils.isEmpty(login_token)){baseMap.put("login_token",login_token);}
        baseMap.put("cate_id",String.valueOf(cate_id));
        baseMap.put("order_type",order_type);
        baseMap.put("keyword",keyword);
        baseMap.put("p",String.valueOf(p));
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/pro/get_pro").setBodyContent(s).post(callback);
    }




    /**
     * 确认订单/余额
     */

    public static void getConfirmOrder(String login_token,boolean isCart,String address,String json,Callback.CommonCallback<String> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        // String.valueOf(boolean) sends "true" or "false".
        baseMap.put("is_cart",String.valueOf(isCart));
        baseMap.put("json_cart",json);
        // "addressid" is left out when empty, so the sign covers one pair fewer; submitOrder
        // always puts it.
        if (!TextUtils.isEmpty(address)){
        baseMap.put("addressid",address);
        }
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/order/balance").setBodyContent(s).post(callback);
    }
    /**
     * 提交订单/余额
     */

    public static void submitOrder(String login_token,boolean isCart,String address,String json,String  payType,int promotion_id ,int  couponId,int  isMoney,JsonResponseResolverCallback<SubmitOrderBean> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        baseMap.put("is_cart",String.valueOf(isCart));
        baseMap.put("json_cart",json);
        baseMap.put("addressid",address);
        // The payment type string is sent as given, under "pay_type".
        baseMap.put("pay_type",payType);
        baseMap.put("promotion_id",String.valueOf(promotion_id));
        baseMap.put("coupon_id",String.valueOf(couponId));
        // promotion_id, coupon_id and is_money are sent as the decimal text of their ints, e.g. 0
        // becomes "0".
        baseMap.put("is_money",String.valueOf(isMoney));

        String s = getJsonString(baseMap);
        new BaseRequestParam("api/order/submit").setBodyContent(s).post(callback);
    }

    /**
     * 获取订单列表
     */
    public static void getOrderList(String login_token,int p,String type,JsonResponseResolverCallback<OrderList> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        baseMap.put("p",String.valueOf(p));
        // This unbraced if guards only the put below it, so "type" is sent only when non-empty.
        if (!TextUtils.isEmpty(type))
        baseMap.put("type",type);
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/user/order").setBodyContent(s).post(callback);
    }

    /**
     * 取消订单
     */
    public static void cancleShopOrder(String login_token,String order_id,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        baseMap.put("order_id",order_id);
        String s = getJsonString(baseMap);
        // The order id is a String and is sent unchanged.
        new BaseRequestParam("api/user/un_order").setBodyContent(s).post(callback);
    }
    /**
     * 申请退单
     */
    public static void quitOrder(String login_token,String order_id,String content,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        baseMap.put("order_id",order_id);
        // The reason text is sent under "content".
        baseMap.put("content",content);
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/user/tui_order").setBodyContent(s).post(callback);
    }
    /**
     * 取消申请退单
     */
    public static void cancleQuitOrder(String login_token,String order_id,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        baseMap.put("order_id",order_id);
        String s = getJsonString(baseMap);
        // Takes the same two fields as cancleShopOrder, sent to the un_tui_order path.
        new BaseRequestParam("api/user/un_tui_order").setBodyContent(s).post(callback);
    }
    /**
     * 确认收货
     */
    public static void confirmReceived(String login_token,String order_id,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        baseMap.put("order_id",order_id);
        String s = getJsonString(baseMap);
        // Sends the same two fields to the ok_order path.
        new BaseRequestParam("api/user/ok_order").setBodyContent(s).post(callback);
    }


    /**
     * 获取订单详情
     */
    public static void getOrderDetail(String login_token,String order_id,JsonResponseResolverCallback<OrderBean> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        baseMap.put("order_id",order_id);
        String s = getJsonString(baseMap);
        // The reply is resolved as OrderBean.
        new BaseRequestParam("api/user/orderInfo").setBodyContent(s).post(callback);
    }



    /**
     * 支付宝支付
     */
    public static void aliPay(String login_token,String order_id,int isMoney,Callback.CommonCallback<String> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        baseMap.put("order_id",order_id);
        // is_money is the decimal text of the int, and the reply reaches the callback as a raw
        // String.
        baseMap.put("is_money",String.valueOf(isMoney));
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/order/pay_alipay").setBodyContent(s).post(callback);
    }
    /**
     * 微信支付
     */
    public static void weixin(String login_token,String order_id,int isMoney,JsonResponseResolverCallback<WeiXinPayResult> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        baseMap.put("order_id",order_id);
        baseMap.put("is_money",String.valueOf(isMoney));
        String s = getJsonString(baseMap);
        // The same fields as aliPay, but the reply is resolved as WeiXinPayResult.
        new BaseRequestParam("api/order/weixin").setBodyContent(s).post(callback);    }


    /**
     * 获取物流
     */
    public static void getLogisticsInfo(String login_token,String order_id,JsonResponseResolverCallback<LogisticsContentBean> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        baseMap.put("order_id",order_id);
        String s = getJsonString(baseMap);
        // The reply is resolved as LogisticsContentBean.
        new BaseRequestParam("api/user/order_logistics").setBodyContent(s).post(callback);
    }

    /**
     * 晒单
     */
    public static void uploadCommentPhoto(String login_token,String image,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        // The image goes under "data", the key uploadNewAvatar also uses, but to the update_pjia
        // path.
        baseMap.put("data",image);
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/user/update_pjia").setBodyContent(s).post(callback);
    }

    /**
     * 评价
     */
    public static void comment(String login_token,String orderId,String content ,String img ,float  stars ,JsonResponseResolverCallback<Token> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        baseMap.put("order_id",orderId);
        baseMap.put("content",content);
        // "img" is omitted when empty, so a comment without a photo sends no img key.
        if (!TextUtils.isEmpty(img)) {baseMap.put("img",  img);}
        // A float star count becomes its Java text form, e.g. 4.5f gives "4.5" and 5f gives "5.0".
        baseMap.put("xing", String.valueOf(stars));
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/user/pjia").setBodyContent(s).post(callback);
    }

    /**
     * 我的评价列表
     */
    public static void getMyComments(String login_token  ,int  p,JsonResponseResolverCallback<MyCommentList> callback){
        Map<String ,String >baseMap = baseParameter();
        baseMap.put("login_token",login_token);
        // Pages through the user's comments with "p", as a decimal string.
        baseMap.put("p",String.valueOf(p));
        String s = getJsonString(baseMap);
        new BaseRequestParam("api/user/pjia_list").setBodyContent(s).post(callback);
    }

    /**
     * app升级
     */

    public static void updateAppRequest(int code,JsonResponseResolverCallback<Token> callback) {
        Map<String, String> baseMap = baseParameter();
        // The app's version code is sent as a decimal string under "code", and the reply is
        // resolved as Token.
        baseMap.put("code", String.valueOf(code));
        String jsonString = getJsonString(baseMap);
        new BaseRequestParam("api/open/get_update").setBodyContent(jsonString).post(callback);
    }





}
