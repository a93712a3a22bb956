package com.y.shopmallproject.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.hjf.yaoxuangou.R;
import com.y.baselibrary.utils.GlideImageFacade;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.Token;
import com.y.shopmallproject.shop.fragment.SelectImageRecyclerViewFragment;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;
import com.y.shopmallproject.shop.upload.SubmitPostBena;
import com.y.shopmallproject.shop.upload.UploadService;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Review of a received order (extras "orderId" and "data", its goods): rating, text and up to four
 * photos. The photos go up through UploadService first, then ShopApi.comment sends the review.
 */
public class PublishCommentActivity extends BaseActionBarActivity {

    private SelectImageRecyclerViewFragment photoFragment = new SelectImageRecyclerViewFragment();
    private RatingBar ratingBar;
    private EditText content;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_comment);
        LinearLayout goodLayout = findViewById(R.id.good_layout);
        for (DataBeanX good : ((DataBean) getIntent().getSerializableExtra("data")).getData()) {
            View row = getLayoutInflater().inflate(R.layout.item_order_good, goodLayout, false);
            GlideImageFacade.loadCommonImage(row.findViewById(R.id.iv_adapter_list_pic), good.getImg());
            ((TextView) row.findViewById(R.id.tv_name)).setText(good.getName());
            ((TextView) row.findViewById(R.id.tv_price)).setText("￥" + good.getPrice());
            goodLayout.addView(row);
        }
        ratingBar = findViewById(R.id.ratingBar);
        content = findViewById(R.id.content);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, photoFragment).commit();
        findViewById(R.id.submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        if (TextUtils.isEmpty(content.getText().toString().trim())) {
            showToastInfo("请输入评价内容");
            return;
        }
        token = getLoginToken(false);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        ArrayList<String> photos = new ArrayList<>(photoFragment.selectedPhotos);
        photos.remove(SelectImageRecyclerViewFragment.ADD_SYMBOL_STR);
        startMaterialProgressDialog("提交中...");
        if (photos.isEmpty()) {
            comment("");
            return;
        }
        SubmitPostBena bean = new SubmitPostBena();
        bean.setPost(true);
        bean.setImagePaths(photos);
        EventBus.getDefault().register(this);
        startService(new Intent(this, UploadService.class));
        // Sticky, so the service gets it even if it registers after this post.
        EventBus.getDefault().postSticky(bean);
    }

    /** The uploaded photos' URLs; those that failed are missing. */
    @Subscribe
    public void onPhotosUploaded(UploadService.UrlListBean urls) {
        EventBus.getDefault().unregister(this);
        comment(TextUtils.join(",", urls.getUrl()));
    }

    private void comment(String img) {
        ShopApi.comment(token, getIntent().getStringExtra("orderId"), content.getText().toString().trim(), img, ratingBar.getRating(),
                new JsonResponseResolverCallback<Token>(Token.class) {
                    @Override
                    protected void onDataSuccess(Token respond, String result, String msg) {
                        stopMaterialProgressDialog();
                        showToastInfo(msg);
                        finish();
                    }

                    @Override
                    protected void onDataError(int errorId, String msg) {
                        stopMaterialProgressDialog();
                        showToastInfo(msg);
                    }

                    @Override
                    protected void onRequestFailure(int stateCode, String msg) {
                        stopMaterialProgressDialog();
                        showToastInfo(msg);
                    }
                });
    }

    /** The photo fragment starts the picker and asks for permission through this activity. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        photoFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        photoFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** The goods of the order under review, as the order list hands them over. */
    public static class DataBean implements Serializable {
        private List<DataBeanX> data;

        public List<DataBeanX> getData() {
            return data;
        }

        public void setData(List<DataBeanX> data) {
            this.data = data;
        }
    }

    public static class DataBeanX implements Serializable {
        private String name;
        private String img;
        private String price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
