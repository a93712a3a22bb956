/*
 * Builds the shop home screen as one RecyclerView run by vlayout's DelegateAdapter, where each
 * section (banner, menu grid, red package, top-two block, hot goods, goods groups, news marquee,
 * recommended goods, new goods) is its own BaseDelegateAdapter. Loading runs as a chain: initData
 * opens a progress dialog and requests banners, and while isFrist is true each presenter callback
 * adds its section to mAdapters and issues the next request, in the order banners, menu buttons,
 * index data, hot news, recommended goods, new goods. The collected list reaches the
 * DelegateAdapter in one setAdapters call when the first new-goods response arrives, which also
 * closes the dialog. After that, scrolling to the end requests further pages, each appended
 * directly, until mCurrentCounter reaches TOTAL_COUNTER and an end-of-list footer is added. Taps
 * lead to search, scanning, news, product detail or KeyWordJumpHelper targets.
 */
package com.y.shopmallproject.shop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjf.yaoxuangou.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sunfusheng.marqueeview.MarqueeView;
import com.y.baselibrary.http.BaseParamsBuilder;
import com.y.baselibrary.utils.GlideImageFacade;
import com.y.shopmallproject.shop.adapter.BaseDelegateAdapter;
import com.y.shopmallproject.shop.adapter.CommodityAdapter;
import com.y.shopmallproject.shop.data.entity.BannerEntity;
import com.y.shopmallproject.shop.data.entity.GoodList;
import com.y.shopmallproject.shop.data.entity.HotMessageEntity;
import com.y.shopmallproject.shop.data.entity.IndexEntity;
import com.y.shopmallproject.shop.data.entity.MenuButtonEntity;
import com.y.shopmallproject.shop.inter.MainHomeViewInterface;
import com.y.shopmallproject.shop.presenter.MainHomePresent;
import com.y.shopmallproject.shop.ui.NewsActivity;
import com.y.shopmallproject.shop.ui.ProductDetailActivity;
import com.y.shopmallproject.shop.ui.SearchActivity;
import com.y.shopmallproject.shop.ui.base.BaseActivity;
import com.y.shopmallproject.shop.util.KeyWordJumpHelper;
import com.y.shopmallproject.shop.util.ScanUtil;
import com.y.shopmallproject.shop.util.ScrollLastSenseListener;
import com.y.shopmallproject.shop.util.Utils;
import com.y.shopmallproject.shop.view.GlideImageLoader;
import com.y.shopmallproject.shop.view.RoundImageView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements MainHomeViewInterface so the presenter created in onActivityCreated can call back
 * banner, menuBt, addIndex2, hot, recommentGoods, newGoods and failed.
 */
public class MainHomeFragment extends BaseFragment implements MainHomeViewInterface {

    /**
     * New goods shown by this fragment. Paging stops once mCurrentCounter reaches TOTAL_COUNTER.
     */
    private int mCurrentCounter = 0;
    /**
     * Static, so the value is shared by every instance and outlives a single fragment; 54 applies
     * only until newGoods copies the server's total into it. The scroll listener compares the
     * counter against it before asking for another page.
     */
    private static int TOTAL_COUNTER = 54;

    /**
     * Each section layout gets its own view-type number, passed to its BaseDelegateAdapter. The
     * positions are built by adding one to the previous, giving 0 banner, 1 menu, 2 news, 3
     * recommend title, 4 recommend list, 5 new-goods title and 6 new goods.
     */
    interface Config {
        int BANNER_VIEW_TYPE = 1;
        int BANNER_POSITION = 0;//banner 位置
        int MENU_VIEW_TYPE = 2;
        int MENU_POSITION = BANNER_POSITION + 1;//menu菜单位置
        int NEWS_VIEW_TYPE = 3;
        int NEWS_POSITION = MENU_POSITION + 1;//新闻位置
        int RECOMMAND_NEW_VIEW_TYPE = 7;
        int RECOMMAND_TITLE_VIEW_TYPE = 6;
        int TITLE_VIEW_TYPE = 4;
        int RECOMMAND_TITLE_POSITION = NEWS_POSITION + 1;
        int RECOMMAND_VIEW_TYPE = 5;
        int RECOMMAND_POSITION = RECOMMAND_TITLE_POSITION + 1;//商品推荐位置
        int NEW_GOOD_TITLE_POSITION = RECOMMAND_POSITION + 1;
        int NEW_GOOD_POSITION = NEW_GOOD_TITLE_POSITION + 1;
        int BOTTOM_VIEW_TYPE = 8;

        int RED_PACKAGE_VIEW_TYPE = 9;
        int TOP_2 = 10;
        int HOT_COMMODITY_VIEW_TYPE = 11;
        int COMMODITY_INDEX_VIEW_TYPE = 12;
        int COMODITY_VIEW_TYPE = 13;
    }

    /**
     * Reassigned on every bind of the banner cell, so it refers to the most recently bound Banner
     * view; null until that cell is first bound.
     */
    public Banner mBanner;
    private RecyclerView mRecyclerView;
    private DelegateAdapter delegateAdapter;
    /**
     * Sections in display order. Callbacks append to it, and addNewsView may insert at index 3
     * instead; pages after the first skip this list and go straight to the DelegateAdapter through
     * addAdapter.
     */
    private List<DelegateAdapter.Adapter> mAdapters;
    private MainHomePresent present;
    private RelativeLayout progress_bar_layout;
    private ImageView saoSao;
    private TextView searchEdit;
    /**
     * Refilled from the latest banner data on each bind, so the banner click listener can map a
     * page position back to its entry.
     */
    ArrayList<BannerEntity.DataBean> bannerList = new ArrayList<>();
    /**
     * True from creation until the first new-goods page is shown. While true, each callback issues
     * the next request of the first-load chain; once false, newGoods takes its paging branch.
     */
    boolean isFrist = true;
    /**
     * Holds the top-two section adapter once addTopTwoView has run; null before that.
     */
    private BaseDelegateAdapter topTwoAdapter = null;

    @Override
    public void banner(List<BannerEntity.DataBean> dataList) {
        // A null list adds no banner section but the chain still moves on to the menu request, so
        // one empty response does not halt the first load.
        if (dataList != null) {
            addBannerView(dataList);
        }
        if (isFrist) {
            present.getMenuBtn();
        }

    }


    private List<HotMessageEntity.DataBean> hotData;

    @Override
    public void hot(List<HotMessageEntity.DataBean> list) {
        // Titles are collected in the same order as list, so marquee position i matches list entry
        // i, which addNewsView's click handler relies on.
        hotData = list;
        if (list != null) {
            List<String> titleList = new ArrayList<>();
            for (HotMessageEntity.DataBean dataBean : list) {
                titleList.add(dataBean.getTitle());
            }
            addNewsView(titleList, list);
        }
        if (isFrist) {
            present.getRecommend();
        }
    }

    @Override
    public void menuBt(List<MenuButtonEntity.DataBean> data) {
        if (data != null) {
            // As with the banner, a null list skips the menu section without stopping the chain.
            addMenuView(data);
        }
        if (isFrist) {
            present.getNewIndex();
        }
    }

    @Override
    public void addIndex2(IndexEntity entity) {
        // Only the entity is checked here; its data object is passed on unchecked to addIndex2View
        // and the section builders.
        if (entity != null) {
            addIndex2View(entity);
        }
        if (isFrist) {
            present.getHotNews();
        }
    }

    /**
     * Adds the recommended goods section, then advances the first-load chain to the new-goods page.
     */
    @Override
    public void recommentGoods(List<GoodList.DataBean> goods) {
        // Adds two sections, a title and a horizontal list; an empty list still adds both, with
        // the list showing no items.
        if (goods != null) {
            addRecommendView(goods);
        }
        if (isFrist) {
            present.loadNewsGood();
        }

    }

    @Override
    public void newGoods(GoodList entity) {
        // A failed page (null) hides the footer spinner; on the first pass it also closes the
        // dialog and shows the sections loaded so far. The next scroll asks for the page again.
        if (entity == null) {
            progress_bar_layout.setVisibility(View.GONE);
            if (isFrist) {
                ((BaseActivity) getActivity()).stopMaterialProgressDialog();
                delegateAdapter.setAdapters(mAdapters);
            }
            return;
        }
        // The total is taken before the counter check, so a changed server total applies at once.
        TOTAL_COUNTER = entity.getTotal();
        if (entity.getData() != null) {
            Log.d("TAG", "data size:" + entity.getData().size());
            // When the counter already covers the total, the page's items are dropped and nothing
            // is added, though the refresh at the end still runs.
            if (mCurrentCounter < TOTAL_COUNTER) {
                // First pass: the first page goes under the new-goods title, every section collected
                // so far is handed to the DelegateAdapter in one call, and the progress dialog from
                // initData is closed. This branch is the only place that dialog is dismissed.
                if (isFrist) {
                    addNewsGoodTitle(entity.getData());
                    ((BaseActivity) getActivity()).stopMaterialProgressDialog();
                    delegateAdapter.setAdapters(mAdapters);
                    // Clearing the flag ends the first-load chain; from here every non-null page
                    // takes the else branch below.
                    isFrist = false;
                } else {
                    progress_bar_layout.setVisibility(View.GONE);
                    // Each later page becomes its own two-column grid section appended after all
                    // others, unlike the first page, which sits in the three-column nested grid of
                    // addNewsGoodTitle.
                    delegateAdapter.addAdapter(getNewsGoodAdapter(entity.getData()));
                }

                // e.g. total 54 with pages of 20, 20 and 14: the counter goes 0, 20, 40, 54, and
                // only the third page carries it to the total, so the footer is added once and the
                // scroll listener stops asking.
                mCurrentCounter += entity.getData().size();
                if (mCurrentCounter >= TOTAL_COUNTER) {
                    delegateAdapter.addAdapter(addBottomView("已经到底了"));
                }


            }
        } else {
            //最后一页
            if (present.newsPage > 0) {
                // A page with null data adds the footer only after the first page, when newsPage
                // is above zero, and only once the counter has reached the total.
                if (mCurrentCounter >= TOTAL_COUNTER) {
                    delegateAdapter.addAdapter(addBottomView("已经到底了"));
                }
            }

        }
        // Runs after every non-null page, including one whose items were dropped by the counter
        // check.
        delegateAdapter.notifyDataSetChanged();
    }

    @Override
    public void failed(String message) {
        // Only shows the message; it neither advances the first-load chain nor closes the progress
        // dialog.
        showToast(message);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree and adapter setup are built here, before the presenter exists; no request
        // is made until onActivityCreated.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_shop, container, false);
        initView(view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before initData, which calls it straight away.
        present = new MainHomePresent(getActivity(), this);

        initData();
    }

    private void initData() {
        ((BaseActivity) getActivity()).startMaterialProgressDialog();
        // Only the banner request is issued here; every later first-load request is chained from
        // the callbacks.
        present.getBanner();
    }

    private void initView(View view) {
        // Must exist before any presenter callback appends a section to it.
        mAdapters = new LinkedList<>();

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        searchEdit = (TextView) view.findViewById(R.id.search_edit);
        progress_bar_layout = (RelativeLayout) view.findViewById(R.id.progress_bar_layout);
        saoSao = (ImageView) view.findViewById(R.id.sao_sao);
        hideSoft(searchEdit.getWindowToken());
        // The search field acts as a button: a tap opens SearchActivity instead of taking text.
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
            }

        });


        saoSao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ScanUtil supplies the scanner settings; the scan is started from the fragment
                // with REQUEST_CODE_SCAN so its result comes back to this fragment's
                // onActivityResult.
                ZxingConfig config = ScanUtil.config();

                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("zxingConfig", config);
                startActivityForResult(intent, ScanUtil.REQUEST_CODE_SCAN);
            }
        });
        LinearLayout titleBar = (LinearLayout) view.findViewById(R.id.customBar);
        // The parameters are changed in place to give the title bar a top margin of 10dp in
        // pixels; the cast expects the bar's parent to be a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
        lp.setMargins(0, Utils.dip2px(getContext(), 10), 0, 0);

        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // A pool of its own is attached, and only view type 0 gets a cap of 10 recycled views.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 10);

        // The true flag tells DelegateAdapter to keep the item types the sections report, so
        // sections sharing a Config number, such as the goods groups or later pages, can share
        // recycled views.
        delegateAdapter = new DelegateAdapter(layoutManager, true);

        mRecyclerView.setAdapter(delegateAdapter);


        // At the end of the list, while goods remain, the page number is advanced before the
        // request and the footer spinner shown; newGoods hides the spinner again, whether the page
        // succeeded or failed.
        mRecyclerView.addOnScrollListener(new ScrollLastSenseListener() {
            @Override
            public void onScrollLast() {
                if (mCurrentCounter < TOTAL_COUNTER) {
                    present.newsPage++;
                    present.loadNewsGood();
                    progress_bar_layout.setVisibility(View.VISIBLE);
                }
            }
        });


        // The list is still empty here, so the RecyclerView has an adapter with no sections until
        // newGoods hands over the filled list on the first pass.
        delegateAdapter.setAdapters(mAdapters);

    }


    /**
     * Adds one full-width banner cell whose images, search link, listener and autoplay (5000 ms
     * per page, circle indicator, centred) are all set up again on each bind.
     */
    public void addBannerView(List<BannerEntity.DataBean> list) {
        BaseDelegateAdapter bannerAdapter = new BaseDelegateAdapter(getActivity(), new LinearLayoutHelper(), R.layout.vlayout_banner, 1, Config.BANNER_VIEW_TYPE) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                ((LinearLayout) holder.getView(R.id.home_search_linear)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), SearchActivity.class));
                    }
                });


                // bannerList is rebuilt from list on each bind before the image URLs are gathered,
                // keeping the click-position mapping in step with the images shown.
                bannerList.clear();
                bannerList.addAll(list);
                List<String> imgList = new ArrayList<>();
                for (BannerEntity.DataBean dataBean : bannerList) {
                    imgList.add(dataBean.getImg());
                }


                mBanner = (Banner) holder.getView(R.id.banner);

                mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                mBanner.setBannerAnimation(Transformer.Default);
                mBanner.isAutoPlay(true);
                mBanner.setDelayTime(5000);
                mBanner.setIndicatorGravity(BannerConfig.CENTER);
                mBanner.setImageLoader(new GlideImageLoader());
                mBanner.setImages(imgList);
                mBanner.start();

                mBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // position indexes bannerList, whose order matches imgList; the entry's
                        // type and data choose the jump target, with an empty title.
                        BannerEntity.DataBean dataBean = bannerList.get(position);
                        KeyWordJumpHelper keyWordJumpHelper = new KeyWordJumpHelper(getActivity());
                        keyWordJumpHelper.switchData(dataBean.getType(), dataBean.getData(), "");
                    }
                });
            }
        };
        mAdapters.add(bannerAdapter);
    }

    /**
     * One index response yields, in order, the red package, top-two and hot-goods sections, then
     * two sections per goods group, all appended to mAdapters.
     */
    public void addIndex2View(IndexEntity entity) {

        IndexEntity.DataBeanX data = entity.getData();

        addRedPackageView(data);
        addTopTwoView(data);
        addHotCommodityView(data);
        addGoodsView(data);//动态添加商品列表项
    }

    /**
     * A single cell showing the first top item's image, loaded with loadCommonImage.
     */
    public void addRedPackageView(IndexEntity.DataBeanX bean) {
        BaseDelegateAdapter redPackageAdapter = new BaseDelegateAdapter(getActivity(), new LinearLayoutHelper(), R.layout.vlayout_red_package, 1, Config.RED_PACKAGE_VIEW_TYPE) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                ImageView redPackageImg = (ImageView) holder.getView(R.id.img_red_package);
                // Assumes getTop1 is non-null. The click opens NewsActivity only when the item has
                // a non-empty url, the article's id, which is passed as the int "ID".
                GlideImageFacade.loadCommonImage(redPackageImg, bean.getTop1().getImg());
                redPackageImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(bean.getTop1().getUrl())) {
                            startActivity(new Intent(getActivity(), NewsActivity.class).putExtra("ID", Integer.parseInt(bean.getTop1().getUrl())));//提交红包id到活动页面

                        }

                    }
                });
            }
        };

        mAdapters.add(redPackageAdapter);
    }

    public void addTopTwoView(IndexEntity.DataBeanX bean) {
        // The same adapter is kept in topTwoAdapter and appended to mAdapters.
        BaseDelegateAdapter topTwoItemAdapter = topTwoAdapter = new BaseDelegateAdapter(getActivity(), new LinearLayoutHelper(), R.layout.vlayout_top_two, 1, Config.TOP_2) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                ImageView topView = (ImageView) holder.getView(R.id.view_top_two);
                GlideImageFacade.loadImage(topView, bean.getTop2_bg());
                RoundedImageView topImgSecond = (RoundedImageView) holder.getView(R.id.img_top_two_second);
                topImgSecond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The four click handlers read items 0 to 3, each only when the list holds
                        // it. An item containing "id" is split on "id=" and the rest
                        // parsed, e.g. "detail?id=25" → 25. Otherwise the whole string is parsed,
                        // e.g. "25" → 25. Text that is not a number makes Integer.valueOf throw.
                        if (bean.getTop2_item().size() > 0) {
                            startActivity(new Intent(getActivity(), ProductDetailActivity.class).putExtra("id", Integer.valueOf(bean.getTop2_item().get(0).getItem().contains("id") ? bean.getTop2_item().get(0).getItem().split("id=")[1] : bean.getTop2_item().get(0).getItem())));
                        }
                    }
                });
                RoundedImageView topImgThird = (RoundedImageView) holder.getView(R.id.img_top_two_third);
                topImgThird.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getTop2_item().size() > 1) {
                            startActivity(new Intent(getActivity(), ProductDetailActivity.class).putExtra("id", Integer.valueOf(bean.getTop2_item().get(1).getItem().contains("id") ? bean.getTop2_item().get(1).getItem().split("id=")[1] : bean.getTop2_item().get(1).getItem())));
                        }
                    }
                });
                RoundedImageView topImgFour = (RoundedImageView) holder.getView(R.id.img_top_two_four);
                topImgFour.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getTop2_item().size() > 2) {
                            startActivity(new Intent(getActivity(), ProductDetailActivity.class).putExtra("id", Integer.valueOf(bean.getTop2_item().get(2).getItem().contains("id") ? bean.getTop2_item().get(2).getItem().split("id=")[1] : bean.getTop2_item().get(2).getItem())));
                        }
                    }
                });
                RoundedImageView topImgFive = (RoundedImageView) holder.getView(R.id.img_top_two_five);
                topImgFive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getTop2_item().size() > 3) {
                            startActivity(new Intent(getActivity(), ProductDetailActivity.class).putExtra("id", Integer.valueOf(bean.getTop2_item().get(3).getItem().contains("id") ? bean.getTop2_item().get(3).getItem().split("id=")[1] : bean.getTop2_item().get(3).getItem())));
                        }
                    }
                });
                // Images load only for the items present, at most four. Unlike the other images,
                // these paths are prefixed with the server host.
                List<IndexEntity.DataBeanX.Top2ItemBean> top2Item = bean.getTop2_item();
                for (int i = 0; i < bean.getTop2_item().size(); i++) {
                    switch (i) {
                        case 0:
                            GlideImageFacade.loadImage(topImgSecond, BaseParamsBuilder.getHost() + top2Item.get(i).getImg());
                            break;
                        case 1:
                            GlideImageFacade.loadImage(topImgThird, BaseParamsBuilder.getHost() + top2Item.get(i).getImg());
                            break;
                        case 2:
                            GlideImageFacade.loadImage(topImgFour, BaseParamsBuilder.getHost() + top2Item.get(i).getImg());
                            break;
                        case 3:
                            GlideImageFacade.loadImage(topImgFive, BaseParamsBuilder.getHost() + top2Item.get(i).getImg());
                            break;
                    }
                }
            }
        };
        mAdapters.add(topTwoItemAdapter);
    }



    /**
     * One cell holding a nested three-column grid of the hot list; a new layout manager and
     * CommodityAdapter are set on every bind.
     */
    public void addHotCommodityView(IndexEntity.DataBeanX bean) {
        BaseDelegateAdapter hotCommodityTitleAdapter = new BaseDelegateAdapter(getActivity(), new LinearLayoutHelper(), R.layout.vlayout_hot_commodity, 1, Config.HOT_COMMODITY_VIEW_TYPE) {
            @Override
            public void onBindViewHolder(final BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                RecyclerView hotCommodityRecyclerView = (RecyclerView) holder.getView(R.id.recycler_hot_commodity);
                hotCommodityRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                hotCommodityRecyclerView.setAdapter(new CommodityAdapter(getActivity(), bean.getHot()));
            }
        };
        mAdapters.add(hotCommodityTitleAdapter);
    }


    /**
     * The goods list must be non-null; an empty list adds no sections.
     */
    public void addGoodsView(IndexEntity.DataBeanX bean) {
        List<IndexEntity.DataBeanX.GoodsBean> list = bean.getGoods();
        for (final IndexEntity.DataBeanX.GoodsBean goodsBean : list) {
            //添加标题
            BaseDelegateAdapter commodityTitleAdapter = new BaseDelegateAdapter(getActivity(), new LinearLayoutHelper(), R.layout.vlayout_commodity_index_img, 1, Config.COMMODITY_INDEX_VIEW_TYPE) {
                @Override
                public void onBindViewHolder(BaseViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);
                    ImageView img = (ImageView) holder.getView(R.id.img_commodity_index);
                    GlideImageFacade.loadCommonImage(img, goodsBean.getImg());

                }
            };
            // Each group adds two sections, this image header and the product grid below, so n
            // groups add 2n sections.
            mAdapters.add(commodityTitleAdapter);


            //添加商品
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
            // Three columns with one cell per product, e.g. 7 products give rows of 3, 3 and 1; an
            // empty group keeps its header with a grid of no cells.
            BaseDelegateAdapter comodityListAdapter = new BaseDelegateAdapter(getActivity(), gridLayoutHelper, R.layout.adapter_hot_commodity, goodsBean.getData().size(), Config.COMODITY_VIEW_TYPE) {
                @Override
                public void onBindViewHolder(BaseViewHolder holder, final int position) {
                    super.onBindViewHolder(holder, position);
                    // position stays in range because the cell count passed above is this group's
                    // data size.
                    final IndexEntity.DataBeanX.GoodsBean.DataBean data = goodsBean.getData().get(position);
                    ImageView hotCommodity = (ImageView) holder.getView(R.id.img_hot_commodity);
                    GlideImageFacade.loadCommonImage(hotCommodity, data.getImg());
                    holder.setText(R.id.tv_commodity_name, data.getTitle());
                    holder.setText(R.id.tv_commodity_sale_num, data.getCount() + "人付款");
                    holder.setText(R.id.tv_price, data.getPrice());
                    TextView tvPrice = (TextView) holder.getView(R.id.tv_sc_price);
                    // The original price is struck through and gets a ￥ prefix; the current price
                    // above is set as given, without the prefix.
                    tvPrice.getPaint().setStrikeThruText(true);
                    tvPrice.setText("￥" + data.getSc_price());
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Opens product detail with the product's ID as the "id" extra.
                            startActivity(new Intent(getActivity(), ProductDetailActivity.class).putExtra("id", data.getID()));
                        }
                    });

                }
            };
            mAdapters.add(comodityListAdapter);
        }

    }


    /**
     * Five columns with at most 10 entries give up to two rows; fewer entries show fewer cells.
     */
    public void addMenuView(final List<MenuButtonEntity.DataBean> data) {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(5);
        gridLayoutHelper.setPadding(0, 16, 0, 16);
        gridLayoutHelper.setVGap(16);
        gridLayoutHelper.setHGap(0);

        gridLayoutHelper.setBgColor(Color.WHITE);
        // e.g. 13 entries: only the first 10 are bound, five per row; 7 entries give a row of 5
        // and a row of 2.
        BaseDelegateAdapter menuAdapter = new BaseDelegateAdapter(getActivity(), gridLayoutHelper, R.layout.vlayout_menu, Math.min(data.size(), 10), Config.MENU_VIEW_TYPE) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, final int position) {
                super.onBindViewHolder(holder, position);
                final MenuButtonEntity.DataBean bean = data.get(position);
                // Shows the text before the first 推荐, e.g. "AB推荐" shows "AB"; names without it
                // appear whole.
                holder.setText(R.id.tv_menu_title_home, bean.getName().contains("推荐") ? bean.getName().split("推荐")[0] : bean.getName());
                ImageView imageView = (ImageView) holder.getView(R.id.iv_menu_home);
                GlideImageFacade.loadCommonImage(imageView, bean.getIcon());
                // Both the inner layout and the whole cell get listeners; a tap on the inner
                // layout is taken there and only shows a toast, so the KeyWordJumpHelper jump
                // fires only for taps on the cell outside it.
                holder.getView(R.id.ll_menu_home).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Toast.makeText(getActivity(), bean.getName(), Toast.LENGTH_SHORT).show();

                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type, data id and name are read again from data at click time by the
                        // bound position, then passed to KeyWordJumpHelper to choose the target.
                        String type = data.get(position).getType();
                        String dataId = data.get(position).getData();
                        Log.d("TAG", "type:" + type);
                        Log.d("TAG", "id" + dataId);
                        KeyWordJumpHelper helper = new KeyWordJumpHelper(getActivity());
                        helper.switchData(type, dataId, data.get(position).getName());
                    }
                });
            }
        };
        mAdapters.add(menuAdapter);
    }


    /**
     * Both marquees run over the same titles; the first opens the tapped item's article by ID, the
     * second only shows its text in a toast.
     */
    public void addNewsView(List<String> list, final List<HotMessageEntity.DataBean> dataBeans) {
        BaseDelegateAdapter newsAdapter = new BaseDelegateAdapter(getActivity(), new LinearLayoutHelper(), R.layout.vlayout_news, 1, Config.NEWS_VIEW_TYPE) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                MarqueeView marqueeView = (MarqueeView) holder.getView(R.id.marqueeView1);
                MarqueeView topMarqueeView = (MarqueeView) holder.getView(R.id.marqueeView2);

                marqueeView.startWithList(list);
                topMarqueeView.startWithList(list);


                // The same list is passed again, this time with the bottom-in and top-out
                // animations.
                marqueeView.startWithList(list, R.anim.anim_bottom_in, R.anim.anim_top_out);
                topMarqueeView.startWithList(list, R.anim.anim_bottom_in, R.anim.anim_top_out);

                marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, TextView textView) {
                        // position indexes dataBeans directly, which works because hot built list
                        // from it in the same order.
                        startActivity(new Intent(getActivity(), NewsActivity.class).putExtra("ID", dataBeans.get(position).getID()));

                    }
                });
                topMarqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, TextView textView) {
                        Toast.makeText(getActivity(), textView.getText().toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };


        // insert the news block after the first three blocks
        if (mAdapters.size() > 3 && mAdapters.get(3) != null) {
            // e.g. with banner, menu, red package and top-two sections already present, the news
            // block lands between the red package and the top-two block; with three or fewer
            // sections it is appended at the end.
            mAdapters.add(3, newsAdapter);
        } else {
            mAdapters.add(newsAdapter);
        }


    }

    /**
     * Adds two sections in order: a title whose load-more link opens the keyword list of
     * recommended goods, then one cell holding a horizontal list of every item in data.
     */
    public void addRecommendView(final List<GoodList.DataBean> data) {
        {
            BaseDelegateAdapter baseDelegateAdapter = new BaseDelegateAdapter(getActivity(), new LinearLayoutHelper(), R.layout.vlayout_recommand_title, 1, Config.RECOMMAND_TITLE_VIEW_TYPE) {
                @Override
                public void onBindViewHolder(BaseViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);
                    holder.getView(R.id.load_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KeyWordJumpHelper keyWordJumpHelper = new KeyWordJumpHelper(getActivity());
                            keyWordJumpHelper.jumpToKeyWordList("pro_recom", "推荐商品");
                        }
                    });
                }
            };
            mAdapters.add(baseDelegateAdapter);
        }

        {
            BaseDelegateAdapter listAdapter = new BaseDelegateAdapter(getActivity(), new LinearLayoutHelper(), R.layout.vlayout_recommand_recyclerview, 1, Config.RECOMMAND_VIEW_TYPE) {
                @Override
                public void onBindViewHolder(BaseViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);
                    RecyclerView view = (RecyclerView) holder.getView(R.id.list);
                    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    view.setLayoutManager(manager);
                    view.setBackgroundResource(R.color.white);
                    // A new adapter and layout manager are created on each bind of this cell; a
                    // tap on an item opens product detail with that item's ID.
                    view.setAdapter(new RecyclerView.Adapter<RecommendViewHolder>() {
                        @Override
                        public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.vlayout_recommand_old, parent, false);
                            return new RecommendViewHolder(inflate);
                        }

                        @Override
                        public void onBindViewHolder(RecommendViewHolder holder, final int position) {
                            GlideImageFacade.loadCommonImage(holder.roundImageView, data.get(position).getImg());
                            holder.title.setText(data.get(position).getTitle());
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(getActivity(), ProductDetailActivity.class).putExtra("id", data.get(position).getID()));
                                }
                            });
                        }

                        @Override
                        public int getItemCount() {
                            return data.size();
                        }
                    });


                }

                // Declared inside the section adapter; caches the image and title views of one
                // horizontal list item.
                class RecommendViewHolder extends RecyclerView.ViewHolder {

                    private final RoundImageView roundImageView;
                    private final TextView title;

                    public RecommendViewHolder(View inflate) {
                        super(inflate);
                        roundImageView = inflate.findViewById(R.id.roundImageView);
                        title = inflate.findViewById(R.id.title);
                    }
                }
            };
            mAdapters.add(listAdapter);
        }


    }

    /**
     * Although a title layout, this single cell also shows the whole first page of new goods as a
     * nested three-column grid; later pages use getNewsGoodAdapter's two-column grid instead.
     */
    public void addNewsGoodTitle(final List<GoodList.DataBean> dataBeans) {
        {
            BaseDelegateAdapter titleAdapter = new BaseDelegateAdapter(getActivity(), new LinearLayoutHelper(), R.layout.vlayout_new_product_recommand_title2, 1, Config.TITLE_VIEW_TYPE) {
                @Override
                public void onBindViewHolder(BaseViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);
                    RecyclerView view = (RecyclerView) holder.getView(R.id.list);

                    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
                    view.setLayoutManager(layoutManager);
                    view.setAdapter(new RecyclerView.Adapter<RecommendGoodsItemViewHolder>() {
                        @Override
                        public RecommendGoodsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.vlayout_recommand_new, parent, false);
                            return new RecommendGoodsItemViewHolder(inflate);
                        }

                        @Override
                        public void onBindViewHolder(RecommendGoodsItemViewHolder holder, int position) {
                            final GoodList.DataBean dataBean = dataBeans.get(position);
                            // setFlags replaces all of the paint's flags with strike-through
                            // alone, on every bind.
                            holder.old_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            GlideImageFacade.loadCommonImage(holder.img, dataBean.getImg());
                            holder.name.setText(dataBean.getTitle());
                            holder.already_buy.setText(dataBean.getCount() + "人付款");
                            holder.new_money.setText("￥" + dataBean.getPrice());
                            holder.old_money.setText("￥" + dataBean.getSc_price());
                            holder.share.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });

                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(getActivity(), ProductDetailActivity.class).putExtra("id", dataBean.getID()));
                                }
                            });
                        }

                        @Override
                        public int getItemCount() {
                            // The nested grid shows every item of the first page, so its cell
                            // count follows dataBeans.size().
                            return dataBeans.size();
                        }
                    });
                }

                // Caches the views of one new-goods item: image, name, paid count, both prices and
                // the share area.
                class RecommendGoodsItemViewHolder extends RecyclerView.ViewHolder {

                    private final ImageView img;
                    private final TextView name;
                    private final TextView already_buy;
                    private final TextView new_money;
                    private final TextView old_money;
                    private final LinearLayout share;

                    public RecommendGoodsItemViewHolder(View inflate) {
                        super(inflate);
                        img = inflate.findViewById(R.id.img);
                        name = inflate.findViewById(R.id.name);
                        already_buy = inflate.findViewById(R.id.already_buy);
                        new_money = inflate.findViewById(R.id.new_money);
                        old_money = inflate.findViewById(R.id.old_money);
                        share = inflate.findViewById(R.id.share);
                    }
                }
            };
            mAdapters.add(titleAdapter);
        }


    }

    /**
     * Builds, without adding, one page's section: a two-column grid with one cell per product,
     * side padding 16 and gaps of 5. With auto-expand off, a lone last item keeps its column
     * width, e.g. 5 products give rows of 2, 2 and 1.
     */
    public BaseDelegateAdapter getNewsGoodAdapter(final List<GoodList.DataBean> dataBeans) {
        int spanCount = 2;
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(spanCount);
        gridLayoutHelper.setPadding(16, 0, 16, 0);
        gridLayoutHelper.setVGap(5);
        gridLayoutHelper.setHGap(5);
        gridLayoutHelper.setBgColor(getResources().getColor(R.color.padding_white));
        gridLayoutHelper.setAutoExpand(false);
        BaseDelegateAdapter listAdapter = new BaseDelegateAdapter(getActivity(), gridLayoutHelper, R.layout.vlayout_recommand_new, dataBeans.size(), Config.RECOMMAND_NEW_VIEW_TYPE) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);

                // position stays in range because the cell count given above is dataBeans.size().
                final GoodList.DataBean dataBean = dataBeans.get(position);


                ImageView img = (ImageView) holder.getView(R.id.img);
                TextView name = (TextView) holder.getView(R.id.name);
                TextView already_buy = (TextView) holder.getView(R.id.already_buy);
                TextView new_money = (TextView) holder.getView(R.id.new_money);
                TextView old_money = (TextView) holder.getView(R.id.old_money);
                old_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                LinearLayout share = (LinearLayout) holder.getView(R.id.share);

                GlideImageFacade.loadCommonImage(img, dataBean.getImg());
                name.setText(dataBean.getTitle());
                already_buy.setText(dataBean.getCount() + "人付款");
                new_money.setText("￥" + dataBean.getPrice());
                old_money.setText("￥" + dataBean.getSc_price());
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens product detail with the product's ID as the "id" extra.
                        startActivity(new Intent(getActivity(), ProductDetailActivity.class).putExtra("id", dataBean.getID()));

                    }
                });
            }


        };
        return listAdapter;
    }


    /**
     * Builds, but does not add, a one-cell footer showing message; newGoods adds it with
     * addAdapter.
     */
    public BaseDelegateAdapter addBottomView(final String message) {

        final BaseDelegateAdapter bottomAdapter = new BaseDelegateAdapter(getActivity(), new LinearLayoutHelper(), R.layout.layout_bottom, 1, Config.BOTTOM_VIEW_TYPE) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                TextView warning = (TextView) holder.getView(R.id.warning);
                warning.setText(message);
            }
        };

        return bottomAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan with this fragment's request code is handed to ScanUtil; other
        // results get just the super call.
        if (requestCode == ScanUtil.REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            ScanUtil.onActivityResult(getActivity(), data);
        }
    }
}
