/*
 * Shows a scrolling list of user comments. Each row is bound through data binding to one
 * UserComment, with an avatar and a nested five-column grid of that comment's pictures.
 * setDataList is the entry point: the first call inserts the whole list, and later calls diff the
 * old and new lists by id and content, then dispatch only the changes. onBindViewHolder builds a
 * fresh inner adapter for each row over that comment's imgs. Tapping a thumbnail opens a
 * full-screen preview of the same pictures, starting at the tapped one.
 */
package com.y.shopmallproject.shop.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjf.yaoxuangou.R;
import com.hjf.yaoxuangou.databinding.ItemCommentsBinding;
import com.y.baselibrary.utils.GlideImageFacade;
import com.y.shopmallproject.shop.data.entity.UserComment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.iwf.photopicker.PhotoPreview;

public class ItemCommentsAdapter extends RecyclerView.Adapter<ItemCommentsAdapter.ViewHolder> {

    /**
     * The Activity kept here is used for inflating rows and cells, for image loading, and as the
     * Activity that PhotoPreview is started from when a thumbnail is tapped.
     */
    private Activity context;
    private LayoutInflater layoutInflater;
    /**
     * Null, and so no rows, until the first setDataList call. That first call is treated as a plain
     * insert of every item.
     */
    private List<UserComment> mCommnetList;

    public ItemCommentsAdapter(Activity activity) {
        context = activity;
        layoutInflater = LayoutInflater.from(context);

    }

    /**
     * Holds the caller's list by reference rather than a copy, and the diff compares the held list
     * against the new one. The caller should therefore pass a new list each time; changing the
     * held list in place and passing it again would compare a list with itself and find no
     * changes.
     */
    public void setDataList(final List<UserComment> list) {
        if (mCommnetList == null) {
            mCommnetList = list;
            // list must be non-null here. An empty list inserts zero rows but still leaves
            // mCommnetList non-null, so the next call goes through the diff.
            notifyItemRangeInserted(0, list.size());
        } else {
            // calculateDiff runs on the calling thread and reads mCommnetList as the old list. For
            // example, old ids [1,2] and new ids [2,3] give a removal of 1, 2 kept, and an
            // insertion of 3.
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
                    // Rows are matched by id using equals, so getId() of the old item must not be
                    // null.
                    return mCommnetList.get(oldItemPosition).getId().equals(list.get(newItemPosition).getId());
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    UserComment newItem = list.get(newItemPosition);
                    UserComment oldItem = mCommnetList.get(oldItemPosition);
                    // A changed text or picture list rebinds the row.
                    return newItem.getId().equals(oldItem.getId())
                            && TextUtils.equals(newItem.getContent(), oldItem.getContent())
                            && Objects.equals(newItem.imgs, oldItem.imgs);
                }
            });
            // The new list must be in place before dispatchUpdatesTo, because the notify calls it
            // makes can trigger rebinds that read mCommnetList.
            mCommnetList = list;
            result.dispatchUpdatesTo(this);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemCommentsBinding commentsBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.item_comments, parent, false);
        // Five cells per grid row, so pictures wrap onto new rows; for example, 7 pictures give
        // rows of 5 and 2.
        commentsBinding.imglist.setLayoutManager(new GridLayoutManager(context,5));
        return new ItemCommentsAdapter.ViewHolder(commentsBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.commentsBinding.setComment(mCommnetList.get(position));
        GlideImageFacade.loadAvatar(holder.commentsBinding.imageView2, mCommnetList.get(position).getAvatar());
        final List<String> imgs = mCommnetList.get(position).imgs;
        // A new inner adapter is set on every bind, so a recycled row shows the pictures of the
        // comment now at this position, not those of the previous one.
        holder.commentsBinding.imglist.setAdapter(new RecyclerView.Adapter<ImgViewHolder>() {
            @Override
            public ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View inflate = LayoutInflater.from(context).inflate(R.layout.item_comment_imgs, parent, false);
                return new ImgViewHolder(inflate);
            }

            @Override
            public void onBindViewHolder(ImgViewHolder holder, final int position) {
                // The first drawable is shown while the image loads and the second if loading
                // fails.
                GlideImageFacade.loadOptionsThumbnail(holder.img, imgs.get(position),
                        R.drawable.__picker_ic_photo_black_48dp,
                        R.drawable.__picker_ic_broken_image_black_48dp);
                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview gets its own copy of the list and opens at the tapped index,
                        // with the delete button hidden.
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
                // imgs must be non-null for this count; an empty list shows no grid cells.
                return imgs.size();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until the first setDataList call.
        return mCommnetList == null ? 0 : mCommnetList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ItemCommentsBinding commentsBinding;

        public ViewHolder(ItemCommentsBinding binding) {
            super(binding.getRoot());
            commentsBinding = binding;
        }
    }

    public static class ImgViewHolder extends RecyclerView.ViewHolder {
        public final ImageView img;

        public ImgViewHolder(View view) {
            super(view);
            // The root of item_comment_imgs must itself be an ImageView, or this cast throws.
            img = ((ImageView) view);
        }
    }
}
