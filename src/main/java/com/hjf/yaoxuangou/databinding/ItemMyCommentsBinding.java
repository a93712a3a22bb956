/*
 * Binds one row of the user's own comments. A MyCommentList.DataBean set through setComment or
 * through setVariable(BR.comment) is stored, and the binding is marked dirty. The next rebind
 * writes the comment's content, its time and the star rating from getXing. The product image,
 * title, avatar and image list are only looked up by id, and callers fill them through the public
 * fields.
 */
package com.hjf.yaoxuangou.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjf.yaoxuangou.BR;
import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.data.entity.MyCommentList;

/**
 * Binding of item_my_comments, as the data-binding compiler would write it: the variable comment
 * (MyCommentList.DataBean) fills the comment's text, time and stars.
 */
public class ItemMyCommentsBinding extends BaseBinding {
    public final RecyclerView imglist;
    public final TextView textView4;
    public final ImageView imageView2;
    public final ImageView proImg;
    public final TextView proTitle;
    public final TextView commentContent;
    public final TextView commentTime;
    public final RatingBar commentXing;
    private MyCommentList.DataBean mComment;

    private ItemMyCommentsBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        imglist = root.findViewById(R.id.imglist);
        textView4 = root.findViewById(R.id.textView4);
        imageView2 = root.findViewById(R.id.imageView2);
        proImg = root.findViewById(R.id.pro_img);
        proTitle = root.findViewById(R.id.pro_title);
        commentContent = root.findViewById(R.id.comment_content);
        commentTime = root.findViewById(R.id.comment_time);
        commentXing = root.findViewById(R.id.comment_xing);
        // Drops the layout tag once bind() has matched it; setRootTag then records this binding on
        // the row view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ItemMyCommentsBinding bind(View view, Object bindingComponent) {
        // Throws unless the root carries exactly "layout/item_my_comments_0", the tag that
        // DataBinderMapperImpl maps to this layout.
        if (!"layout/item_my_comments_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMyCommentsBinding(bindingComponent, view);
    }

    public void setComment(MyCommentList.DataBean comment) {
        mComment = comment;
        invalidateAll();
        notifyPropertyChanged(BR.comment);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.comment (2) is handled; any other id returns false. A value of another type
        // throws ClassCastException.
        if (variableId != BR.comment) {
            return false;
        }
        setComment((MyCommentList.DataBean) variable);
        return true;
    }

    @Override
    protected void bindViews() {
        MyCommentList.DataBean comment = mComment;
        commentContent.setText(comment == null ? null : comment.getContent());
        commentTime.setText(comment == null ? null : comment.getTime());
        // With no comment, the texts are cleared and the rating drops to 0 stars, so a reused row
        // shows nothing from its earlier item.
        commentXing.setRating(comment == null ? 0 : comment.getXing());
    }
}
