package com.y.shopmallproject.shop.ui;

import android.os.Bundle;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.fragment.SpeClassListFragment;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;

/**
 * A special goods list (new goods, recommended, group buying): extras "type" (the list's key
 * word) and "title".
 */
public class SpecialClassificationListActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        setTitle(getIntent().getStringExtra("title"));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, SpeClassListFragment.newInstance(getIntent().getStringExtra("type"))).commit();
        }
    }
}
