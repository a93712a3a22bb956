package com.y.shopmallproject.shop.ui;

import android.os.Bundle;
import android.widget.ImageView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.ui.base.BaseActivity;

/**
 * Full-screen view of the product detail's picture (the one pic_item shows), picked by the extra
 * "position" among the pictures the screen knows.
 */
public class ShowBigPictrue extends BaseActivity {
    private static final int[] PICTURES = {R.mipmap.flashsale1};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_item);
        ((ImageView) findViewById(R.id.pic_item)).setImageResource(PICTURES[getIntent().getIntExtra("position", 0)]);
    }
}
