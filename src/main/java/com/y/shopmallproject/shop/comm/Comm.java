package com.y.shopmallproject.shop.comm;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.hjf.yaoxuangou.R;

public class Comm {

    /**
     * colorRes is a color resource id, not an ARGB value; passing 0 falls back to colorWhiteBg.
     */
    public static void immersive(Activity mActivity, int colorRes) {
        if (colorRes == 0)
            colorRes = R.color.colorWhiteBg;
        Window window = mActivity.getWindow();
        // setStatusBarColor takes effect only while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(mActivity, colorRes));
    }
}
