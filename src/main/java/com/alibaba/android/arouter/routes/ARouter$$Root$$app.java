package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app's route index, in the shape arouter-compiler gives it (the build runs no annotation
 * processor): every group of the @Route paths is served by ARouter$$Group$$app.
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        for (String group : new String[]{"main", "find", "to", "pay", "my", "look", "shop"}) {
            routes.put(group, ARouter$$Group$$app.class);
        }
    }
}
