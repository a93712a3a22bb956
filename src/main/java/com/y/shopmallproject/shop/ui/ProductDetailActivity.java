/*
 * Shows one shop item, chosen by the "id" extra of the launching intent. onCreate wires the header
 * fade, the two-page scroll views and the back and cart buttons, then initData fetches the item
 * with the saved login token. On success, initView fills the banner, prices, spec popup, parameter
 * dialog and description image placeholders, and getComment adds up to three comment rows. The
 * description images are only fetched later, by ImageCacheDesc, when the second page is shown. The
 * favourite button adds or removes the item on the server and flips isCollection only when that
 * call succeeds.
 */
package com.y.shopmallproject.shop.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hjf.yaoxuangou.R;
import com.y.baselibrary.utils.GlideImageFacade;
import com.y.shopmallproject.shop.adapter.Adapter_ListView_detail;
import com.y.shopmallproject.shop.adapter.ItemCommentsAdapter;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.GoodDetail;
import com.y.shopmallproject.shop.data.entity.Token;
import com.y.shopmallproject.shop.ui.base.BaseActivity;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;
import com.y.shopmallproject.shop.util.Utils;
import com.y.shopmallproject.shop.view.BabyPopWindow;
import com.y.shopmallproject.shop.view.GlideImageLoader;
import com.y.shopmallproject.shop.view.GoodParamListDialog;
import com.y.shopmallproject.shop.view.secondpage.BaobeiScrollOneView;
import com.y.shopmallproject.shop.view.secondpage.BaobeiScrollTopView;
import com.y.shopmallproject.shop.view.secondpage.PageBehavior;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

import org.xutils.view.annotation.ViewInject;

/**
 * Serves as the click listener for the cart, buy, favourite and comment buttons, and receives the
 * top and bottom page callbacks from PageBehavior.
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, PageBehavior.OnPageChanged {
    private RelativeLayout product_detail_layout;
    private RelativeLayout shop_cart_layout;
    private ImageView iv_baby_collection;
    private Banner banner;
    private LinearLayout man_baobei_item_pve;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.cost)
    TextView cost;
    @ViewInject(R.id.paramLayout)
    TextView paramLayout;
    @ViewInject(R.id.roleLayout)
    TextView roleLayout;

    private BaobeiScrollOneView _baobeioneView;
    private BaobeiScrollTopView _baobeitopView;
    private RelativeLayout baobeiItemBackBg;
    private LinearLayout mCommentList;

    @ViewInject(R.id.all_comment)
    TextView all_comment;

    @ViewInject(R.id.original_cost)
    TextView original_cost;
    @ViewInject(R.id.sale_count)
    TextView sale_count;
    @ViewInject(R.id.point)
    TextView point;
    @ViewInject(R.id.postage)
    TextView postage;
    @ViewInject(R.id.favorable_rate)
    TextView favorable_rate;
    @ViewInject(R.id.look_all_comment)
    Button look_all_comment;
    @ViewInject(R.id.is_has_comment)
    TextView isHasComment;

    private ListView listView;
    private ArrayList<String> imgList = new ArrayList<>();

    private GoodParamListDialog paramListDialog;
    private BabyPopWindow popWindow;

    private int position = 0;//当前的图片下表
    private int id = 1;
    /**
     * This screen's favourite flag. initView sets it from the loaded item's isLove value, and the
     * add/remove callbacks flip it.
     */
    private boolean isCollection;
    /**
     * URLs of the item's description images, kept so a tapped image can open the full list in the
     * photo preview.
     */
    private List<String> vimgDescList;

    /**
     * Holds one ImageView per description URL in the same order as vimgDescList, so indexOf on a
     * tapped view gives its position in the preview.
     */
    List<ImageView> ImageDescList = new ArrayList<ImageView>();


    //   获得商品详细信息
    private GoodDetail goodDetail;
    /**
     * Points at the same response as goodDetail once initView has run. The click handlers read
     * SKUs, parameters and comments from this field.
     */
    private GoodDetail detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        product_detail_layout = findViewById(R.id.product_detail_layout);
        banner = this.findViewById(R.id.banner);
        man_baobei_item_pve = findViewById(R.id.man_baobei_item_pve);
        _baobeioneView = findViewById(R.id.main_baobei_item_one);
        _baobeitopView = findViewById(R.id.baobei_item_baobeiTop);
        shop_cart_layout = findViewById(R.id.shop_cart_layout);

        // A missing extra gives 0, which replaces the field's starting value of 1 and is the id
        // sent to getGoodDetail.
        id = getIntent().getIntExtra("id", 0);
        baobeiItemBackBg = findViewById(R.id.main_baobei_item_back_bg);
        mCommentList = findViewById(R.id.comment_list);
        // The header background starts white but fully transparent; the scroll and touch listeners
        // below change only its alpha.
        baobeiItemBackBg.setBackgroundColor(Color.WHITE);
        baobeiItemBackBg.setAlpha(0);
        // Alpha is the scroll distance divided by 120dp, clamped to the range 0 to 1. For example,
        // if 120dp is 360 px, a 180 px scroll gives alpha 0.5, and anything past 360 px stays at
        // 1.
        _baobeioneView.setOnScrollToListener(new BaobeiScrollOneView.OnScrollToListener() {
            @Override
            public void Scroll(float topDistance) {
                float f = topDistance / Utils.dip2px(mContext, 120);
                if (f <= 1) {
                    if (f > 0)
                        baobeiItemBackBg.setAlpha(f);
                    else
                        baobeiItemBackBg.setAlpha(0);
                } else {
                    baobeiItemBackBg.setAlpha(1);
                }
            }
        });

        // Type 1 hides the header and clears its title. Any other type shows an orange "商品详情"
        // title on an opaque header and triggers the one-time load of the description images.
        _baobeitopView.SetOnTouchListener(new BaobeiScrollTopView.OnTouchListener() {
            @Override
            public void OnTouch(int type) {
                if (type == 1) {
                    baobeiItemBackBg.setAlpha(0);

                    TextView txtItemTitle = findViewById(R.id.main_baobei_item_title);
                    txtItemTitle.setText("");
                } else {
                    TextView txtItemTitle = findViewById(R.id.main_baobei_item_title);
                    txtItemTitle.setText("商品详情");
                    txtItemTitle.setTextColor(getResources().getColor(R.color.orange));
                    baobeiItemBackBg.setAlpha(1);
                    ImageCacheDesc();
                }
            }
        });

        man_baobei_item_pve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shop_cart_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cart through its ARouter path and then closes this screen, so back
                // from the cart does not return here.
                ARouter.getInstance().build("/shop/cart").navigation();
                finish();
            }
        });

        initData();
    }

    /**
     * The detail request carries the stored login token, which can affect the item's isLove flag.
     * On success the views are built only when both the response and its data are non-null, so an
     * empty reply leaves the screen unfilled. Both error paths only show a toast.
     */
    public void initData() {
        String token = SharePreferenceUtil.getInstance(this).getLoginToken();
        ShopApi.getGoodDetail(token, id, new JsonResponseResolverCallback<GoodDetail>(GoodDetail.class) {


            @Override
            protected void onRequestFailure(int status, String msg) {
                showToastInfo(msg);


            }

            @Override
            protected void onDataSuccess(GoodDetail respond, String result, String msg) {
                if (respond != null && respond.getData() != null) {
                    goodDetail = respond;
                    initView(respond);
                    getComment(respond);
                }

            }

            @Override
            protected void onDataError(int errorCode, String msg) {
                showToastInfo(msg);
            }
        });
    }


    /**
     * Shows at most the first three comments. For example, five comments give rows for indexes 0,
     * 1 and 2, and a null list adds nothing. The full list is left to CommentListActivity.
     */
    public void getComment(GoodDetail respond) {

        List<GoodDetail.DataBean.MegBean> meg = respond.getData().getMeg();
        int size = meg != null ? meg.size() : 0;
        if (meg != null) {
            if (meg.size() > 3) {
                size = 3;
            }
            for (int i = 0; i < size; i++) {
                addCommentView(meg.get(i));
            }
        }
    }

    /**
     * Builds one comment row and appends it to mCommentList, followed by a 0.5dp divider, so every
     * comment adds two child views.
     */
    public void addCommentView(GoodDetail.DataBean.MegBean megBean) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_comments, null);
        CircleImageView imgHead = (CircleImageView) view.findViewById(R.id.imageView2);
        TextView tvName = (TextView) view.findViewById(R.id.textView4);
        TextView tvTime = (TextView) view.findViewById(R.id.textView7);
        TextView tv_comments = (TextView) view.findViewById(R.id.textView8);
        RecyclerView recycleView = (RecyclerView) view.findViewById(R.id.imglist);

        GlideImageFacade.loadAvatar(imgHead, megBean.getAvatar());
        tvName.setText(megBean.getUser());
        tvTime.setText(megBean.getTime());
        tv_comments.setText(megBean.getContent());


        // Image URLs are shown in a five-column grid. A row with a null or empty image list hides
        // the grid entirely.
        if (megBean.getImg() != null && megBean.getImg().size() > 0) {
            recycleView.setVisibility(View.VISIBLE);
            recycleView.setLayoutManager(new GridLayoutManager(this, 5));
            // The inline adapter reads megBean.getImg() on each call, so its count and thumbnails
            // always come from the same list as the preview.
            RecyclerView.Adapter<ItemCommentsAdapter.ImgViewHolder> adapter = new RecyclerView.Adapter<ItemCommentsAdapter.ImgViewHolder>() {
                @Override
                public void onBindViewHolder(final ItemCommentsAdapter.ImgViewHolder holder, final int position) {

                    GlideImageFacade.loadOptionsThumbnail(holder.img, megBean.getImg().get(position), R.drawable.__picker_ic_photo_black_48dp, R.drawable.__picker_ic_broken_image_black_48dp);

                    holder.img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The preview gets its own copy of the comment's image list and opens
                            // at the tapped thumbnail's index, with deleting turned off.
                            PhotoPreview.builder()
                                    .setPhotos(new ArrayList<>(megBean.getImg()))
                                    .setCurrentItem(position)
                                    .setShowDeleteButton(false)
                                    .start(getBaseActivity());
                        }
                    });
                }


                @Override
                public ItemCommentsAdapter.ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_comment_imgs, parent, false);
                    ItemCommentsAdapter.ImgViewHolder imgViewHolder = new ItemCommentsAdapter.ImgViewHolder(view);
                    return imgViewHolder;
                }

                @Override
                public int getItemCount() {
                    return megBean.getImg().size();
                }
            };

            recycleView.setAdapter(adapter);
        } else {
            recycleView.setVisibility(View.GONE);
        }

        mCommentList.addView(view);
        View view1 = new View(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(this, .5f));
        view1.setLayoutParams(layoutParams);
        view1.setBackgroundColor(getResources().getColor(R.color.background));


        mCommentList.addView(view1);
    }


    /**
     * Runs once per successful load. It stores the response for the click handlers, fills the text
     * fields, and builds the popup, dialog and description images that later clicks depend on.
     */
    private void initView(GoodDetail detail) {
        this.detail = detail;
        initBanner(banner, detail.getData().getImg());
        title.setText(detail.getData().getTitle());
        cost.setText("￥" + detail.getData().getPrice());
        original_cost.setText("￥" + detail.getData().getSc_price());
        original_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        sale_count.setText("销量 " + detail.getData().getBuy_count() + "件");
        point.setText("购买可得" + detail.getData().getScroe() + "积分");

        // A null or empty comment list hides the rating and both "all comments" controls and shows
        // the "no reviews" label instead.
        if (detail.getData().getMeg() == null || detail.getData().getMeg().size() <= 0) {
            favorable_rate.setVisibility(View.INVISIBLE);
            look_all_comment.setVisibility(View.GONE);
            all_comment.setVisibility(View.INVISIBLE);
            isHasComment.setText("暂无评价");

        } else {
            isHasComment.setText("评价");
            favorable_rate.setVisibility(View.VISIBLE);
            look_all_comment.setVisibility(View.VISIBLE);
            all_comment.setVisibility(View.VISIBLE);

        }
        //初始化控件
        final Button btnPut = (Button) findViewById(R.id.put_in);
        Button btnBuy = (Button) findViewById(R.id.buy_now);
        // Both buttons route to this activity's onClick, where the item's SKUs decide whether the
        // spec popup opens first.
        btnPut.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
        iv_baby_collection = (ImageView) findViewById(R.id.iv_baby_collection);
        iv_baby_collection.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listView_Detail);
        listView.setFocusable(false);
        // A transparent selector means tapped rows show no highlight.
        listView.setSelector(new ColorDrawable(0));
        listView.setAdapter(new Adapter_ListView_detail(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

            }
        });


        // The icon is switched only when the item is already a favourite; otherwise the icon from
        // the layout stays.
        isCollection = detail.getData().isLove();
        if (isCollection) {
            iv_baby_collection.setImageResource(R.mipmap.second_2_collection);
        }

        // The popup's header uses the first gallery image, or an empty string when the gallery is
        // null or empty, together with the price and stock count.
        popWindow = new BabyPopWindow(this);
        String img = "";
        if (detail.getData().getImg() != null && detail.getData().getImg().size() > 0) {
            img = detail.getData().getImg().get(0);
        }

        popWindow.setHeadinfo(detail.getData().getPrice(), img, detail.getData().getCount());
        popWindow.setSkuData(detail.getData().getSku());
        popWindow.setSkuValueBeanData(detail.getData().getSku_value());
        popWindow.setGoodInfo(detail.getData().getID());

        paramListDialog = new GoodParamListDialog(this, R.style.add_dialog);
        paramListDialog.setData(detail.getData().getProperty());
        paramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parameter dialog opens only when the item has parameters, and the spec
                // popup only when it has at least one SKU; otherwise a toast is shown.
                if (detail.getData().getProperty() != null && detail.getData().getProperty().size() > 0) {
                    paramListDialog.show();
                } else {
                    showToastInfo("无参数");
                }

            }
        });
        // Opens the spec popup in its browse mode, anchored below the detail layout, only when the
        // item has at least one SKU.
        roleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail.getData().getSku() != null && detail.getData().getSku().size() > 0) {
                    popWindow.setType(popWindow.GUIGE_TYPE);
                    popWindow.showAsDropDown(product_detail_layout);
                } else {
                    showToastInfo("无规格");
                }

            }
        });
        LinearLayout baobei_imges_desc = (LinearLayout) findViewById(R.id.baobei_imges_desc);
        vimgDescList = detail.getData().getImg_desc();
        if (vimgDescList != null) {

            // One LayoutParams instance is shared by every description image: full width, with
            // height wrapping the content.
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (String img_desc : vimgDescList) {

                ImageView imgView = new ImageView(mContext);
                imgView.setLayoutParams(lps);
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each image shows the default drawable and keeps its URL in a tag. ImageCacheDesc
                // later reads that tag to load the real picture.
                imgView.setImageResource(R.drawable.ic_default);
                imgView.setTag(R.id.tag_first, img_desc);
                imgView.setAdjustViewBounds(true);
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The preview gets a copy of all description URLs and starts at the tapped
                        // image's position in ImageDescList.
                        PhotoPreview.builder()
                                .setPhotos(new ArrayList<>(vimgDescList))
                                .setCurrentItem(ImageDescList.indexOf(v))
                                .setShowDeleteButton(false)
                                .start(mContext);

                    }
                });

                ImageDescList.add(imgView);

                baobei_imges_desc.addView(imgView);
            }
        }

        // These listeners are set last, so comment navigation is wired only after the comment
        // views have been shown or hidden above.
        all_comment.setOnClickListener(this);
        look_all_comment.setOnClickListener(this);
    }


    /**
     * Tracks which page PageBehavior last reported: true after toTop and false after toBottom.
     */
    boolean isTop = true;
    /**
     * Set by ImageCacheDesc after the first pass that found any description images.
     */
    boolean IsLoadDescImg = false;


    // Loads the description images once, when the detail page is first shown
    private void ImageCacheDesc() {
        // Loads run only once per activity. If this runs before initView has filled ImageDescList,
        // the flag stays unset, so the next showing of the second page loads them.
        if (IsLoadDescImg) {
            return;
        }
        for (ImageView imgView : ImageDescList) {

            Object tag = imgView.getTag(R.id.tag_first);
            // Views without a URL tag are skipped, and no load is started once the activity is
            // finishing.
            if (tag != null && !isFinishing()) {
                String url = (String) tag;

                RequestOptions options = new RequestOptions();
                // The placeholder and error images match the default drawable set in initView, so
                // a failed load looks the same as one that has not started.
                options.fitCenter().placeholder(R.drawable.ic_default).error(R.drawable.ic_default);

                Glide.with(mContext).load(url).apply(options).into(imgView);
            }
        }
        IsLoadDescImg = !ImageDescList.isEmpty();
    }

    /**
     * Called from initView with the item's gallery URLs. GlideImageLoader draws each page, and
     * start must run after all the settings above.
     */
    public void initBanner(Banner mBanner, List<String> arrayList) {

        //设置banner样式
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片集合
        mBanner.setImages(arrayList);
        //设置banner动画效果
        mBanner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(5000);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(BannerConfig.CENTER);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
    }

    public void getImageView() {

        View view = LayoutInflater.from(this).inflate(R.layout.pic_item, null);
        ImageView pic_item = (ImageView) view.findViewById(R.id.pic_item);
        pic_item.setImageResource(R.mipmap.flashsale1);
        pic_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ProductDetailActivity.this, ShowBigPictrue.class);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

    }

    /**
     * Returns early until initData has stored goodDetail, so taps made before the item loads do
     * nothing.
     */
    @Override
    public void onClick(View view) {


        if (goodDetail == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.put_in:
                // With SKUs, the popup opens in cart mode so a spec can be chosen. Without SKUs,
                // one unit is added straight away with an empty spec.
                if (detail.getData().getSku() != null && detail.getData().getSku().size() > 0) {
                    popWindow.setType(popWindow.SHOP_CART_TYPE);
                    popWindow.showAsDropDown(product_detail_layout);
                } else {
                    popWindow.addShopCart("", 1);
                }
                break;
            case R.id.buy_now:
                // Works the same way as the cart button, but uses the popup's buy mode or buys one
                // unit directly.
                if (detail.getData().getSku() != null && detail.getData().getSku().size() > 0) {
                    popWindow.setType(popWindow.BUY_TYPE);
                    popWindow.showAsDropDown(product_detail_layout);
                } else {
                    popWindow.buy("", 1);
                }
                break;
            case R.id.iv_baby_collection:
                // Logged out, the empty token gets error -9, which opens the login route.
                final String loginToken = SharePreferenceUtil.getInstance(this).getLoginToken();
                // Removing a favourite first asks for confirmation; adding one sends the request
                // at once.
                if (isCollection) {
                    cancelCollection(loginToken);
                } else {
                    ShopApi.goodAddCollection(loginToken, goodDetail.getData().getID(), new JsonResponseResolverCallback<Token>(Token.class) {


                        @Override
                        protected void onRequestFailure(int status, String msg) {
                            showToastInfo(msg);
                        }

                        @Override
                        protected void onDataSuccess(Token respond, String result, String msg) {
                            showToastInfo(msg);

                            // The flag and the icon change only after the server accepts, so a
                            // failed call leaves both as they were.
                            isCollection = true;
                            iv_baby_collection.setImageResource(R.mipmap.second_2_collection);
                        }

                        @Override
                        protected void onDataError(int errorCode, String msg) {
                            showToastInfo(msg);
                            if (errorCode == -9) {
                                ARouter.getInstance().build("/main/login").navigation();
                            }

                        }
                    });
                }
                break;

            // Both comment controls open the full list with the item's data bean as the "data"
            // extra, and only when the comment list is non-null.
            case R.id.all_comment:
                if (detail != null && detail.getData() != null && detail.getData().getMeg() != null)
                    startActivity(new Intent(mContext, CommentListActivity.class).putExtra("data", detail.getData()));
                break;
            case R.id.look_all_comment:
                if (detail != null && detail.getData() != null && detail.getData().getMeg() != null)
                    startActivity(new Intent(mContext, CommentListActivity.class).putExtra("data", detail.getData()));
                break;
            default:
                break;
        }
    }

    /**
     * Only the positive button sends the delete request. The negative button has no listener, so
     * it just closes the dialog. On success the flag is cleared and the plain icon is restored,
     * and an error code of -9 opens the login route.
     */
    private void cancelCollection(final String loginToken) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ProductDetailActivity.this);
        builder.setTitle("是否取消收藏");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                ShopApi.goodDeleteCollection(loginToken, goodDetail.getData().getID(), new JsonResponseResolverCallback<Token>(Token.class) {

                    @Override
                    protected void onRequestFailure(int status, String msg) {
                        showToastInfo(msg);
                    }

                    @Override
                    protected void onDataSuccess(Token respond, String result, String msg) {
                        showToastInfo(msg);

                        isCollection = false;
                        iv_baby_collection.setImageResource(R.mipmap.second_2);
                    }

                    @Override
                    protected void onDataError(int errorCode, String msg) {
                        showToastInfo(msg);
                        if (errorCode == -9) {
                            ARouter.getInstance().build("/main/login").navigation();
                        }

                    }
                });
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }


    /**
     * Called by PageBehavior when the first page comes back into view. It records that state and
     * shows a short toast.
     */
    @Override
    public void toTop() {
        isTop = true;
        Toast.makeText(this, "Top", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called when the second page is reached. It clears isTop and shows a short toast.
     */
    @Override
    public void toBottom() {
        isTop = false;
        Toast.makeText(this, "Bottom", Toast.LENGTH_SHORT).show();
    }
}
