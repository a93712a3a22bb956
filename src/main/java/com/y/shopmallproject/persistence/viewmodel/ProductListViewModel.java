package com.y.shopmallproject.persistence.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.y.shopmallproject.persistence.BasicApp;
import com.y.shopmallproject.persistence.db.entity.ProductEntity;

import java.util.List;

/**
 * Exposes the repository's product list to the UI.
 */
public class ProductListViewModel extends AndroidViewModel {

    // MediatorLiveData can observe other LiveData objects and react on their emissions.
    private final MediatorLiveData<List<ProductEntity>> mObservableProducts;

    public ProductListViewModel(Application application) {
        super(application);

        mObservableProducts = new MediatorLiveData<>();
        // set by default null, until we get data from the repository.
        mObservableProducts.setValue(null);

        // The application must be a BasicApp, or this cast throws ClassCastException.
        LiveData<List<ProductEntity>> products =
                ((BasicApp) application).getRepository().getProducts();

        // observe the changes of the products and forward them
        mObservableProducts.addSource(products, mObservableProducts::setValue);
    }


    public LiveData<List<ProductEntity>> getProducts() {
        return mObservableProducts;
    }
}
