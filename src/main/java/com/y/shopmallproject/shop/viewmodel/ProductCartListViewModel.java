/*
 * Holds the shopping cart for the UI. load fetches the cart through ShopApi, copies the items into
 * the shared Data.arrayList_cart list and makes sure every product id has an entry in the shared
 * Data.checkedList selection map. It then publishes the list through LiveData. A token-expiry
 * error clears the saved login token and publishes an empty list instead.
 */
package com.y.shopmallproject.shop.viewmodel;

import android.app.Application;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.Data;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.ShopCartEntity;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

import java.util.ArrayList;
import java.util.List;

public class ProductCartListViewModel extends AndroidViewModel {
    public int page = 1;
    // MediatorLiveData 可以观察其他 LiveData 对象并对其事件做出反应
    private final MediatorLiveData<List<ShopCartEntity.DataBean>> mObservableProducts;

    public ProductCartListViewModel(Application application) {
        super(application);

        mObservableProducts = new MediatorLiveData<>();
        // 将购物车数据初始化为null，通过load请求得到更新值
        mObservableProducts.setValue(null);
    }

    public LiveData<List<ShopCartEntity.DataBean>> getProductCarts() {
        return mObservableProducts;
    }

    public void delete(){

    }
    /**
     * Results arrive in the callback, not as a return value. A null response or a null data list
     * changes nothing, so observers keep the previous value.
     */
    public void load(String loginToken){
        ShopApi.getShopCartList(loginToken, new JsonResponseResolverCallback<ShopCartEntity>(ShopCartEntity.class) {

            @Override
            protected void onRequestFailure(int code, String reason) {
                Toast.makeText(getApplication(), reason,Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onDataSuccess(ShopCartEntity respond, String statusStr,String reason) {
                if(respond!=null && respond.getData()!=null){
                    // Clearing before addAll keeps the shared list an exact copy of the latest
                    // response, so items do not pile up across repeated loads.
                    Data.arrayList_cart.clear();
                    Data.arrayList_cart.addAll(respond.getData());
                    // 只为新出现的商品设置未选中状态，保留已有的选中状态
                    for(int i =0 ;i<Data.arrayList_cart.size();i++){
                        if(!Data.checkedList.containsKey(Data.arrayList_cart.get(i).getPid())){
                            Data.checkedList.put(Data.arrayList_cart.get(i).getPid(),false);
                        }
                    }
                    mObservableProducts.setValue(respond.getData());
                }
            }

            @Override
            protected void onDataError(int code, String reason) {
                // Publishing an empty list, rather than leaving null, gives observers a value that
                // differs from the not-yet-loaded null set in the constructor.
                if(code==-9){//失效
                    SharePreferenceUtil.getInstance(getApplication()).setLoginToken("");
                    mObservableProducts.setValue(new ArrayList<ShopCartEntity.DataBean>());
                }else{ //失败
                    Toast.makeText(getApplication(), reason,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
