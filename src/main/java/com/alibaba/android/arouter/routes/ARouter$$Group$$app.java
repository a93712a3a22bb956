/*
 * Registers each app route path as an ACTIVITY RouteMeta in the map ARouter passes in. The group
 * stored with each route is the path's first segment, which must be one of the group names that
 * ARouter$$Root$$app points at this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.y.shopmallproject.shop.ui.FindPwdPassSuccessActivity;
import com.y.shopmallproject.shop.ui.LoginActivity;
import com.y.shopmallproject.shop.ui.LogisticsActivity;
import com.y.shopmallproject.shop.ui.MyOrderActivity;
import com.y.shopmallproject.shop.ui.PayActivity;
import com.y.shopmallproject.shop.ui.PayResultActivity;
import com.y.shopmallproject.shop.ui.ShopCartActivity;

import java.util.Map;

/**
 * The activities behind the app's @Route paths, as arouter-compiler would list them.
 */
public class ARouter$$Group$$app implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        put(atlas, "/main/login", LoginActivity.class);
        put(atlas, "/find/success", FindPwdPassSuccessActivity.class);
        put(atlas, "/to/pay", PayActivity.class);
        put(atlas, "/pay/result", PayResultActivity.class);
        put(atlas, "/my/order", MyOrderActivity.class);
        put(atlas, "/look/logistics", LogisticsActivity.class);
        put(atlas, "/shop/cart", ShopCartActivity.class);
    }

    private static void put(Map<String, RouteMeta> atlas, String path, Class<?> activity) {
        // The group is the text between the leading slash and the second slash, so "/to/pay" gives
        // "to". A path with no second slash makes indexOf return -1, and substring then throws.
        String group = path.substring(1, path.indexOf('/', 1));
        // The path is the map key, so adding the same path twice keeps only the later activity.
        atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, activity, path, group, null, -1, Integer.MIN_VALUE));
    }
}
