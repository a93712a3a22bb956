/*
 * Lists the signed-in user's own comments. Each row shows the stored user name and avatar, the
 * commented product's first image and title, the comment via data binding, and a nested strip of
 * the comment's pictures. Rows can be replaced with a diff through setDataList, appended with
 * addAll, removed one at a time with remove, or cleared. Name and avatar come from
 * SharePreferenceUtil rather than from the comment, so every row shows the same user. Tapping a
 * picture opens a preview of that comment's pictures at the tapped index.
 */
package com.y.shopmallproject.shop.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.hjf.yaoxuangou.R;
import com.hjf.yaoxuangou.databinding.ItemMyCommentsBinding;
import com.y.baselibrary.utils.GlideImageFacade;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.entity.MyCommentList;
import com.y.shopmallproject.shop.view.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import me.iwf.photopicker.PhotoPreview;

public class ItemMyCommentsAdapter extends RecyclerView.Adapter<ItemMyCommentsAdapter.ViewHolder> {

    private Activity context;
    private LayoutInflater layoutInflater;
    /**
     * Starts as an empty list, so getItemCount is 0 before any data arrives and addAll can append
     * without a prior setDataList.
     */
    private List<MyCommentList.DataBean> mCommnetList = new ArrayList<>();

    public ItemMyCommentsAdapter(Activity activity) {
        context = activity;
        layoutInflater = LayoutInflater.from(context);

    }

    /**
     * Holds the caller's list by reference. Rows are matched by p_id and redrawn when the text or
     * pictures differ. Because the list is held directly, later addAll, remove and clear calls
     * change the caller's list too.
     */
    public void setDataList(final List<MyCommentList.DataBean> list) {
        if (mCommnetList == null) {
            mCommnetList = list;
            notifyItemRangeInserted(0, list.size());
        } else {
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return mCommnetList.size();
                }

                @Override
                public int getNewListSize() {
                    return list.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // For example, old p_ids [5,7] and new [7,9]: row 5 is removed, 7 is kept and
                    // 9 is inserted.
                    return mCommnetList.get(oldItemPosition).getP_id() == list.get(newItemPosition).getP_id();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    MyCommentList.DataBean newItem = list.get(newItemPosition);
                    MyCommentList.DataBean oldItem = mCommnetList.get(oldItemPosition);
                    // A changed text or picture list rebinds the row.
                    return newItem.getP_id() == oldItem.getP_id()
                            && TextUtils.equals(newItem.getContent(), oldItem.getContent())
                            && Objects.equals(newItem.getImg(), oldItem.getImg());
                }
            });
            // The new list is swapped in before dispatching, because the notify calls can rebind
            // rows that read mCommnetList.
            mCommnetList = list;
            result.dispatchUpdatesTo(this);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemMyCommentsBinding commentsBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.item_my_comments, parent, false);
        commentsBinding.imglist.setLayoutManager(new CustomLinearLayoutManager(context,4));
        return new ItemMyCommentsAdapter.ViewHolder(commentsBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.commentsBinding.setComment(mCommnetList.get(position));
        // Name and avatar come from stored preferences, not from the comment entry.
        holder.commentsBinding.textView4.setText(SharePreferenceUtil.getInstance(context).getName());
        GlideImageFacade.loadCommonImage(holder.commentsBinding.imageView2,
                SharePreferenceUtil.getInstance(context).getAvatar());
        final List<String> pro_img = mCommnetList.get(position).getPro_img();
        // Only the first product image is shown. proImg is cleared when the list is null or empty,
        // so a recycled row does not keep another comment's picture.
        if(pro_img!=null&&pro_img.size()>0){
            GlideImageFacade.loadCommonImage(holder.commentsBinding.proImg,pro_img.get(0));
        }else{
            GlideImageFacade.loadCommonImage(holder.commentsBinding.proImg,null);
        }
        holder.commentsBinding.proTitle.setText(mCommnetList.get(position).getPro_title());
        // getImg must return a non-null list; its size is both logged and used as the inner item
        // count.
        final List<String> imgs = mCommnetList.get(position).getImg();
        Log.d("My","size"+imgs.size());
        // A new inner adapter is set on each bind, so a recycled row never shows another comment's
        // pictures.
        holder.commentsBinding.imglist.setAdapter(new RecyclerView.Adapter<ImgViewHolder>() {
            @Override
            public ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View inflate = LayoutInflater.from(context).inflate(R.layout.item_comment_imgs, parent, false);
                return new ImgViewHolder(inflate);
            }

            @Override
            public void onBindViewHolder(ImgViewHolder holder, final int position) {
                // The same default drawable serves as the loading placeholder and as the error
                // image.
                GlideImageFacade.loadOptionsThumbnail(holder.img, imgs.get(position),
                        R.drawable.ic_default,
                        R.drawable.ic_default);
                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview receives a copy of this comment's pictures, opens at the
                        // tapped index, and has deletion turned off.
                        PhotoPreview.builder()
                                .setPhotos(new ArrayList<String>(imgs))
                                .setCurrentItem(position)
                                .setShowDeleteButton(false)
                                .start(context);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return imgs.size();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the held list, which starts empty.
        return mCommnetList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ItemMyCommentsBinding commentsBinding;

        public ViewHolder(ItemMyCommentsBinding binding) {
            super(binding.getRoot());
            commentsBinding = binding;
        }
    }

    public static class ImgViewHolder extends RecyclerView.ViewHolder {
        public final ImageView img;

        public ImgViewHolder(View view) {
            super(view);
            img = ((ImageView) view);
        }
    }
    /**
     * Appends after the current last row and notifies only that range; for example, 10 rows plus 5
     * new ones notify inserts at positions 10 to 14. Nothing is notified when the given collection
     * is empty, since addAll then returns false.
     */
    public void addAll(Collection<MyCommentList.DataBean> list) {
        final int size = mCommnetList.size();
        if (mCommnetList.addAll(list)) {
            notifyItemRangeInserted(size, list.size());
        }
    }
    /**
     * Returns the live list, not a copy. Changing it directly skips the notify calls the other
     * methods make.
     */
    public List<MyCommentList.DataBean> getmCommnetList() {
        return mCommnetList;
    }

    /**
     * position must be in 0..size-1, or ArrayList.remove throws before any notify.
     */
    public void remove(int position) {
        mCommnetList.remove(position);
        notifyItemRemoved(position);
        // refresh the items after the removed one so their positions stay correct
        if (position != getmCommnetList().size()) { // Check if it's the last item
            // For example, removing position 1 from 5 rows leaves 4, and 4 - 1 = 3 rows from
            // position 1 are rebound.
            notifyItemRangeChanged(position, mCommnetList.size() - position);
        }
    }

    /**
     * Empties the held list in place and redraws everything. When the list came from setDataList,
     * the caller's list is emptied as well.
     */
    public void clear() {
        mCommnetList.clear();
        notifyDataSetChanged();
    }
}
