/*
 * Exposes the product table from the app repository as LiveData. The constructor looks up the
 * repository through the BasicApp application and forwards each list it emits into a
 * MediatorLiveData, which getProducts hands to observers.
 */
package com.y.shopmallproject.shop.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.y.shopmallproject.persistence.BasicApp;
import com.y.shopmallproject.persistence.db.entity.ProductEntity;

import java.util.List;

//通过view model 配合LiveData 管理activity和数据库的联系，这里view model从不与view结合，从而做到解耦合，当然也可以通过lifecycle来实现生命周期解耦合
public class ProductListViewModel extends AndroidViewModel {
    // MediatorLiveData 可以观察其他 LiveData 对象并对其事件做出反应
    private final MediatorLiveData<List<ProductEntity>> mObservableProducts;

    public ProductListViewModel(Application application) {
        super(application);

        mObservableProducts = new MediatorLiveData<>();
        // 将商品数据初始化为null 商品表通过被观察得到更新值
        mObservableProducts.setValue(null);

        // Casting getApplication to BasicApp requires the app's Application class to be BasicApp;
        // otherwise construction fails with a ClassCastException.
        LiveData<List<ProductEntity>> products =
                ((BasicApp)this.getApplication()).getRepository().getProducts();

        // 从数据库中取出的 LiveData 对象的集合被观察，以便能够同时接收其更新
        mObservableProducts.addSource(products, mObservableProducts::setValue);
    }

    public LiveData<List<ProductEntity>> getProducts() {
        return mObservableProducts;
    }

    public void request() {

    }
}
