/*
 * Loads each section of the home screen through MainHomeModel and hands the results to a
 * MainHomeViewInterface. The sections are the banner, the index, hot news, menu buttons,
 * recommended goods and newest goods. Each method reads the login token from preferences, starts
 * one request and, on success, passes the response to the matching view method. On failure most
 * paths call view.failed with the message and then pass null to the same section method, so the
 * section receives a call either way. The two page fields are read when a request is built, and
 * only the newest-goods page is ever changed here.
 */
package com.y.shopmallproject.shop.presenter;

import android.content.Context;
import android.util.Log;

import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.entity.BannerEntity;
import com.y.shopmallproject.shop.data.entity.GoodList;
import com.y.shopmallproject.shop.data.entity.HotMessageEntity;
import com.y.shopmallproject.shop.data.entity.IndexEntity;
import com.y.shopmallproject.shop.data.entity.MenuButtonEntity;
import com.y.shopmallproject.shop.inter.MainHomeViewInterface;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;
import com.y.shopmallproject.shop.viewmodel.MainHomeModel;

public class MainHomePresent {
    /**
     * Created once in the constructor and used for every request except loadNewsGood.
     */
    private final MainHomeModel model;
    private MainHomeViewInterface view;
    /**
     * Read by getRecommend when the request is built. Nothing in this class changes it, not even
     * on failure.
     */
    public int recommendPage = 0;// 推荐商品从0开始
    /**
     * Read by loadNewsGood. The only change made to it here is the step back after a failed load.
     */
    public int newsPage = 0;// 最新商品从0开始
    private Context context;

    public MainHomePresent(Context context, MainHomeViewInterface view) {
        this.context = context;
        this.view = view;
        model = new MainHomeModel();
    }

    //    获取Banner
    public void getBanner() {
        // The token is passed on as read, with no login check before the request.
        String token = SharePreferenceUtil.getInstance(context).getLoginToken();
        model.getBanner(token, new JsonResponseResolverCallback<BannerEntity>(BannerEntity.class) {
            @Override
            protected void onRequestFailure(int network_error, String msg) {
                view.failed(msg);
                // null is passed after failed, so the banner section still receives a call when
                // loading fails.
                view.banner(null);
            }

            @Override
            protected void onDataSuccess(BannerEntity respond, String result, String msg) {
                System.out.println("banner数据" + respond.getData() );
                view.banner(respond.getData());
            }

            @Override
            protected void onDataError(int err_num, String msg) {
                view.failed(msg);
                view.banner(null);
            }
        });
    }

    /**
     * Request the index of home.
     */
    public void getNewIndex() {
        String token = SharePreferenceUtil.getInstance(context).getLoginToken();
        model.getIndexPro(token, new JsonResponseResolverCallback<IndexEntity>(IndexEntity.class) {
            @Override
            protected void onRequestFailure(int network_error, String msg) {
                Log.e("666","fail013");

                // A failure skips the index section, and the chain goes on to hot news.
                view.failed(msg);
                view.addIndex2(null);
            }

            @Override
            protected void onDataSuccess(IndexEntity respond, String result, String msg) {
                // Passes the whole IndexEntity, whereas the banner, hot news, menu and recommended
                // sections pass getData().
                view.addIndex2(respond);
            }

            @Override
            protected void onDataError(int err_num, String msg) {
                view.failed(msg);
                view.addIndex2(null);
                Log.e("666","fail07");
            }
        });
    }
    //    获取热门消息
    public void getHotNews() {
        String token = SharePreferenceUtil.getInstance(context).getLoginToken();

        model.getHotNews(token, new JsonResponseResolverCallback<HotMessageEntity>(HotMessageEntity.class) {

            @Override
            protected void onRequestFailure(int network_error, String msg) {
                // The only failure path in this class that skips view.failed: a network error
                // leaves just a null hot list.
                view.hot(null);
            }

            @Override
            protected void onDataSuccess(HotMessageEntity respond, String result, String msg) {
                view.hot(respond.getData());
                Log.e("666","fail15");
            }

            @Override
            protected void onDataError(int err_num, String msg) {
                view.failed(msg);
                view.hot(null);
                Log.e("666","fail02");
            }
        });
    }

    //获取menu按钮
    public void getMenuBtn() {
        String token = SharePreferenceUtil.getInstance(context).getLoginToken();
        model.getMenuBtn(token, new JsonResponseResolverCallback<MenuButtonEntity>(MenuButtonEntity.class) {
            @Override
            protected void onRequestFailure(int network_error, String msg) {
                Log.e("666","fail10");

                view.failed(msg);
                view.menuBt(null);
            }

            @Override
            protected void onDataSuccess(MenuButtonEntity respond, String result, String msg) {
                view.menuBt(respond.getData());
            }

            @Override
            protected void onDataError(int err_num, String msg) {
                Log.e("666","fail11");
                view.failed(msg);
                view.menuBt(null);
            }
        });
    }
    public void getRecommend() {
        String token = SharePreferenceUtil.getInstance(context).getLoginToken();

        // Uses recommendPage as it stands, and a failure does not roll it back, unlike newsPage in
        // loadNewsGood.
        model.getRecommentGood(token, recommendPage,
                new JsonResponseResolverCallback<GoodList>(GoodList.class) {
                    @Override
                    protected void onRequestFailure(int network_error, String msg) {
                        Log.e("666","fail12");

                        view.failed(msg);
                        view.recommentGoods(null);
                    }

                    @Override
                    protected void onDataSuccess(GoodList respond, String result, String msg) {
                        view.recommentGoods(respond.getData());
                    }

                    @Override
                    protected void onDataError(int err_num, String msg) {
                        view.failed(msg);
                        view.recommentGoods(null);
                        Log.e("666","fail03");

                    }
                });
    }

    //最新商品
    public void loadNewsGood() {
        String token = SharePreferenceUtil.getInstance(context).getLoginToken();
        // Called through the static MainHomeModel.getNewsGood rather than through the model field.
        MainHomeModel.getNewsGood(token, newsPage, new JsonResponseResolverCallback<GoodList>(GoodList.class) {
            @Override
            protected void onRequestFailure(int network_error, String msg) {
                Log.e("666","fail14");
                view.failed(msg);
                view.newGoods(null);
                // Steps the page back by one on failure, never going below 0. A failed load at
                // newsPage 3 leaves 2, and 0 stays 0, so a caller that increments before loading
                // will retry the same page.
                if (newsPage > 0) {
                    newsPage--;
                }
            }

            @Override
            protected void onDataSuccess(GoodList respond, String result, String msg) {
                // The whole GoodList goes to the view, not just its data list.
                view.newGoods(respond);
            }

            @Override
            protected void onDataError(int err_num, String msg) {
                Log.e("666","fail01");
                view.failed(msg);
                view.newGoods(null);
                if (newsPage > 0) {
                    newsPage--;
                }
            }
        });
    }


}
