/*
 * Stateless wrapper over ShopApi for the address screen. Listing, deleting and setting the default
 * address each forward the login token to one ShopApi call and report back through the given
 * callback. delete and setDefault also take the address id and expect a Token-typed reply.
 */
package com.y.shopmallproject.shop.viewmodel;

import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.ReceiveAddressEntity;
import com.y.shopmallproject.shop.data.entity.Token;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

public class ManagerAddressModel {

    public ManagerAddressModel() {
    }
    public void load(String loginToken, JsonResponseResolverCallback<ReceiveAddressEntity> callback){
        ShopApi.getMyAddressList(loginToken,callback);
    }
    public void delete(String loginToken,int id,JsonResponseResolverCallback<Token> callback){
        ShopApi.deleteMyAddress(loginToken,id,callback);
    }
    public void setDefault(String loginToken,int id,JsonResponseResolverCallback<Token> callback){
        ShopApi.setDefaultAddress(loginToken,id,callback);
    }
}
