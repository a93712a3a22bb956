/*
 * Binds one comment row. A UserComment set through setComment or through setVariable(BR.comment)
 * is stored, and the binding is marked dirty. The next rebind copies the comment's name, time and
 * content into three text views. The avatar and the image list are only looked up by id, and
 * callers fill them through the public fields.
 */
package com.hjf.yaoxuangou.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjf.yaoxuangou.BR;
import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.data.entity.UserComment;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding of item_comments, as the data-binding compiler would write it: the variable comment
 * (UserComment) fills the name, time and text.
 */
public class ItemCommentsBinding extends BaseBinding {
    public final CircleImageView imageView2;
    public final TextView textView4;
    public final TextView textView7;
    public final TextView textView8;
    public final RecyclerView imglist;
    private UserComment mComment;

    private ItemCommentsBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        imageView2 = root.findViewById(R.id.imageView2);
        textView4 = root.findViewById(R.id.textView4);
        textView7 = root.findViewById(R.id.textView7);
        textView8 = root.findViewById(R.id.textView8);
        imglist = root.findViewById(R.id.imglist);
        // Drops the layout tag that bind() matched; setRootTag then stores this binding on the row
        // view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ItemCommentsBinding bind(View view, Object bindingComponent) {
        // The tag must be the exact string that getLayoutId maps to item_comments; a null or other
        // tag throws.
        if (!"layout/item_comments_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCommentsBinding(bindingComponent, view);
    }

    public void setComment(UserComment comment) {
        mComment = comment;
        invalidateAll();
        notifyPropertyChanged(BR.comment);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.comment (2) is accepted; any other id returns false and leaves the row
        // unchanged.
        if (variableId != BR.comment) {
            return false;
        }
        setComment((UserComment) variable);
        return true;
    }

    @Override
    protected void bindViews() {
        // A null comment clears all three texts, so a reused row does not keep the text of its
        // earlier comment.
        UserComment comment = mComment;
        textView4.setText(comment == null ? null : comment.name);
        textView7.setText(comment == null ? null : comment.time);
        textView8.setText(comment == null ? null : comment.content);
    }
}
