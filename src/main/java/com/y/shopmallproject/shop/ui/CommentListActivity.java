/*
 * Shows the comments of a product passed in the "data" extra, with no network call. Each comment
 * entry of the product is copied into a UserComment, and the finished list goes to an
 * ItemCommentsAdapter in a vertical RecyclerView.
 */
package com.y.shopmallproject.shop.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.adapter.ItemCommentsAdapter;
import com.y.shopmallproject.shop.data.entity.GoodDetail;
import com.y.shopmallproject.shop.data.entity.UserComment;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends BaseActionBarActivity {
    RecyclerView commList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        commList = (RecyclerView) this.findViewById(R.id.list);
        commList.setLayoutManager(new LinearLayoutManager(this));

        // Without the extra no adapter is attached, so the list stays blank.
        if (getIntent().hasExtra("data")) {
            GoodDetail.DataBean dataBean = (GoodDetail.DataBean) getIntent().getSerializableExtra("data");

            List<UserComment> userComments = new ArrayList<>();
            // A null product or null comment list still yields an adapter, just with an empty
            // list.
            if (dataBean != null && dataBean.getMeg() != null) {
                for (int i = 0; i < dataBean.getMeg().size(); i++) {
                    GoodDetail.DataBean.MegBean megBean = dataBean.getMeg().get(i);
                    UserComment comment = new UserComment();
                    // The id is the entry's position as text, so the third comment gets "2";
                    // getXing supplies the star value.
                    comment.id = i + "";
                    comment.name = megBean.getUser();
                    comment.content = megBean.getContent();
                    comment.star = megBean.getXing();
                    comment.time = megBean.getTime();
                    comment.imgs = megBean.getImg();
                    comment.avatar = megBean.getAvatar();
                    userComments.add(comment);
                }
            }

            ItemCommentsAdapter adapter = new ItemCommentsAdapter(this);
            commList.setAdapter(adapter);
            adapter.setDataList(userComments);
        }
    }

}
