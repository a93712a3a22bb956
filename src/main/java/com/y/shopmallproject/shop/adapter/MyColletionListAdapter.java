/*
 * Binds each favourite's image, title and price into a row built on a horizontal scroll view. The
 * content panel is stretched to the screen width, so the delete button beyond it is reached by
 * swiping. A tap on the row opens ProductDetailActivity with the product id. A tap on delete calls
 * the listener set through setOnDelListener with the holder's current position; removing the row
 * is up to that listener.
 */
package com.y.shopmallproject.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.hjf.yaoxuangou.R;
import com.y.baselibrary.utils.GlideImageFacade;
import com.y.shopmallproject.shop.adapter.base.ListBaseAdapter;
import com.y.shopmallproject.shop.adapter.base.SuperViewHolder;
import com.y.shopmallproject.shop.data.entity.CollectionBean;
import com.y.shopmallproject.shop.ui.ProductDetailActivity;

/**
 * The favourites list: tapping a row opens its product; each row swipes left to uncover 删除,
 * which reports the row to the onSwipeListener.
 */
public class MyColletionListAdapter extends ListBaseAdapter<CollectionBean.DataBean> {

    /**
     * Stays null until setOnDelListener is called, and delete taps are ignored until then.
     */
    private onSwipeListener mOnSwipeListener;

    public MyColletionListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_collection;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, int position) {
        final CollectionBean.DataBean item = mDataList.get(position);
        // The row's content fills the screen, so the delete button sits just past its right edge.
        holder.getView(R.id.content_layout).getLayoutParams().width = mContext.getResources().getDisplayMetrics().widthPixels;
        ((HorizontalScrollView) holder.getView(R.id.swipe_layout)).scrollTo(0, 0);
        GlideImageFacade.loadCommonImage((ImageView) holder.getView(R.id.img), item.getImg());
        // The price string is prefixed as given, e.g. "12.50" shows as "¥12.50".
        holder.setText(R.id.title, item.getTitle()).setText(R.id.price, "¥" + item.getPrice());
        holder.getView(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The int p_id goes out as the extra "id".
                mContext.startActivity(new Intent(mContext, ProductDetailActivity.class).putExtra("id", item.getP_id()));
            }
        });
        holder.getView(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null) {
                    // The position is read at tap time, so it stays right after rows above it were
                    // inserted or removed; during a pending layout it can be
                    // RecyclerView.NO_POSITION.
                    mOnSwipeListener.onDel(holder.getAdapterPosition());
                }
            }
        });
    }

    public void setOnDelListener(onSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    public interface onSwipeListener {
        /**
         * pos is the tapped row's adapter position in mDataList.
         */
        void onDel(int pos);

        void onTop(int pos);
    }
}
