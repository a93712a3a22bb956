package com.y.shopmallproject.shop.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.fragment.ShopCartFragment;
import com.y.shopmallproject.shop.ui.base.BaseActivity;

/**
 * The cart on its own screen (route /shop/cart, from a product's detail); the cart's back button
 * finishes it.
 */
@Route(path = "/shop/cart")
public class ShopCartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new ShopCartFragment()).commit();
        }
    }
}
