/*
 * Callbacks for the home screen, one for each data section (recommended goods, new goods, banners,
 * menu buttons, index, hot messages), plus failure and toast messages.
 */
package com.y.shopmallproject.shop.inter;

import com.y.shopmallproject.shop.data.entity.BannerEntity;
import com.y.shopmallproject.shop.data.entity.GoodList;
import com.y.shopmallproject.shop.data.entity.HotMessageEntity;
import com.y.shopmallproject.shop.data.entity.IndexEntity;
import com.y.shopmallproject.shop.data.entity.MenuButtonEntity;

import java.util.List;

public interface MainHomeViewInterface {
    void recommentGoods(List<GoodList.DataBean> data);

    /**
     * Unlike recommentGoods, which takes only the DataBean list, this takes the whole GoodList.
     */
    void newGoods(GoodList goodList);

    void banner(List<BannerEntity.DataBean> data);

    void menuBt(List<MenuButtonEntity.DataBean> data);

    void addIndex2(IndexEntity index);

    void hot(List<HotMessageEntity.DataBean> data);

    void failed(String message);

    void showToast(String message);
}
