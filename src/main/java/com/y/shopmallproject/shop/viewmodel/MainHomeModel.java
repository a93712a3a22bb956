/*
 * Thin layer over ShopApi for the home screen. Each method forwards the login token and the
 * caller's typed callback to one ShopApi call, so results arrive later through that callback
 * rather than as return values. The model keeps no state, so the calls can be made in any order.
 */
package com.y.shopmallproject.shop.viewmodel;

import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.BannerEntity;
import com.y.shopmallproject.shop.data.entity.GoodList;
import com.y.shopmallproject.shop.data.entity.HotMessageEntity;
import com.y.shopmallproject.shop.data.entity.IndexEntity;
import com.y.shopmallproject.shop.data.entity.MenuButtonEntity;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

public class MainHomeModel {

    public MainHomeModel() {
    }

    public void getBanner(String loginToken, JsonResponseResolverCallback<BannerEntity> callback){
        ShopApi.getBanner(loginToken,callback);
    }

    public void getMenuBtn(String loginToken, JsonResponseResolverCallback<MenuButtonEntity> callback){
        ShopApi.getMenuButton(loginToken,callback);
    }
    public void getHotNews(String loginToken, JsonResponseResolverCallback<HotMessageEntity> callback){
        ShopApi.getHotNews(loginToken,callback);
    }
    public void getIndexPro(String loginToken, JsonResponseResolverCallback<IndexEntity> callback){
        ShopApi.getIndex(loginToken,callback);
    }
    /**
     * This method is static, so it can be called without an instance. It asks for a page of goods
     * under the "pro_new" key, while getRecommentGood below passes "pro_recom" with the same other
     * arguments.
     */
    public static void getNewsGood(String loginToken, int page, JsonResponseResolverCallback<GoodList> callback){
        ShopApi.getGoodList("pro_new",true,loginToken,page,callback);
    }
    public void getRecommentGood(String loginToken, int page, JsonResponseResolverCallback<GoodList> callback){
        ShopApi.getGoodList("pro_recom",true,loginToken,page,callback);
    }
}
