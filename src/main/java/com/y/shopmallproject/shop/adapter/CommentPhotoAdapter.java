/*
 * Shows a grid of photo thumbnails from local file paths plus an add tile, and reports remove and
 * add taps to the caller. Any entry in photoPaths equal to "add" becomes the add tile, and every
 * other entry is treated as a file path. Both kinds of tile use the same layout; getItemViewType
 * only selects which bind routine styles it. Taps reach OnViewClickeListener as an action code
 * plus the position, and the caller then edits the list and notifies the adapter.
 */
package com.y.shopmallproject.shop.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjf.yaoxuangou.R;
import com.y.baselibrary.utils.GlideImageFacade;

import java.io.File;
import java.util.ArrayList;

public class CommentPhotoAdapter extends RecyclerView.Adapter<CommentPhotoAdapter.PhotoViewHolder> {

    /**
     * Action codes passed to OnViewClickeListener.onClick, which tell a remove tap apart from an
     * add tap.
     */
    public static final int REMOVE_CLICK_DAO = 1;
    public static final int ADD_CLICK_DAO = 2;
    /**
     * The constructor stores the caller's list itself, so the caller's later edits show up only
     * after it calls a notify method.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Measured height of the most recently pre-drawn row, shared by all holders. It is 0 until a
     * row has been drawn.
     */
    private int itemHeight;
    /**
     * View type codes returned by getItemViewType and checked in onBindViewHolder.
     */
    private final int ITEM_TYPE_IMAGE = 3;
    private final int ITEM_TYPE_ADD_SYMBOL = 4;
    /**
     * Marker entry in photoPaths for the add tile. It is compared with equals, so a path that is
     * exactly this string also becomes the add tile.
     */
    private static final String ADD_SYMBOL_STR = "add";
    public OnViewClickeListener onViewClickeListener;

    public CommentPhotoAdapter(Context mContext, ArrayList<String> photoPaths) {
        this.photoPaths = photoPaths;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }


    public int getItemHeight() {
        return itemHeight;
    }


    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_photo_thumbnail, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM_TYPE_IMAGE:
                showThumbImage(holder, position);
                break;
            case ITEM_TYPE_ADD_SYMBOL:
                showAddSymbol(holder, position);
                break;
            default:
                break;
        }


    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // For example, ["/a.jpg", "add"] gives type 3 at position 0 and type 4 at position 1.
        if (photoPaths.get(position).equals(ADD_SYMBOL_STR)) {
            viewType = ITEM_TYPE_ADD_SYMBOL;
        } else {
            viewType = ITEM_TYPE_IMAGE;
        }
        return viewType;
    }

    private void showThumbImage(PhotoViewHolder holder, final int position) {
        // Paths are local files. Glide shows the first drawable while the image loads and the
        // second if the load fails.
        Uri uri = Uri.fromFile(new File(photoPaths.get(position)));
        GlideImageFacade.loadOptionsThumbnail(holder.ivPhoto, uri, R.drawable.__picker_ic_photo_black_48dp, R.drawable.__picker_ic_broken_image_black_48dp);
        holder.mRemove.setVisibility(View.VISIBLE);
        holder.mRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickeListener != null) {
                    onViewClickeListener.onClick(REMOVE_CLICK_DAO, position);
                }
            }
        });
        // Clears any add handler left on the image by a recycled add tile, so tapping a photo does
        // nothing.
        holder.ivPhoto.setOnClickListener(null);
    }

    private void showAddSymbol(PhotoViewHolder holder, final int position) {
        holder.ivPhoto.setImageResource(R.mipmap.ic_add_photo_carema);
        holder.mRemove.setVisibility(View.GONE);
        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickeListener != null) {
                    // With ["/a.jpg", "add"], tapping the add tile sends onClick(2, 1).
                    onViewClickeListener.onClick(ADD_CLICK_DAO, position);
                }
            }
        });
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPhoto;
        private ImageView mRemove;

        public PhotoViewHolder(final View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.thumbnail);
            mRemove = itemView.findViewById(R.id.remove);
            // Every holder registers a pre-draw listener that writes its measured height into the
            // adapter's itemHeight. Returning true lets the draw go ahead.
            ViewTreeObserver vto = itemView.getViewTreeObserver();
            ViewTreeObserver.OnPreDrawListener opdl = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    itemHeight = itemView.getMeasuredHeight();

                    return true;
                }
            };
            vto.addOnPreDrawListener(opdl);

        }
    }

    public interface OnViewClickeListener {
        public void onClick(int action, int position);
    }


    public void setOnViewClickeListener(OnViewClickeListener onViewClickeListener) {
        this.onViewClickeListener = onViewClickeListener;
    }
}
