/*
 * Lets the user pick up to four images and shows them in a four-column grid. selectedPhotos is
 * handed to CommentPhotoAdapter and holds image paths, plus the "add" marker as the last tile
 * whenever fewer than four entries remain. A tap on the add tile checks read-storage permission
 * and opens the photo picker, and the picker's result replaces the list in onActivityResult.
 * PhotoLayoutManage sizes the grid from the adapter's item height, so the view's height follows
 * its row count.
 */
package com.y.shopmallproject.shop.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.adapter.CommentPhotoAdapter;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

public class SelectImageRecyclerViewFragment extends Fragment {

    RecyclerView mSelectImgRecyclerView;
    public static final int REQUEST_PERMISSION_CODE = 2;
    /**
     * Marker entry stored in selectedPhotos in place of a path. With four photos it is absent;
     * with three it is the fourth entry.
     */
    public static final String ADD_SYMBOL_STR = "add";
    /**
     * The same list object is given to the adapter, and each change here is followed by a notify
     * call on the adapter.
     */
    public ArrayList<String> selectedPhotos = new ArrayList<>();
    CommentPhotoAdapter photoAdapter;

    public SelectImageRecyclerViewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recycler_view, container, false);
        mSelectImgRecyclerView = rootView.findViewById(R.id.list);

        return rootView;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The marker is added before the adapter is built, so an empty selection still shows an
        // add tile.
        addAddSymbol();
        photoAdapter = new CommentPhotoAdapter(getActivity(), selectedPhotos);
        photoAdapter.setOnViewClickeListener(new CommentPhotoAdapter.OnViewClickeListener() {
            @Override
            public void onClick(int action, int position) {

                switch (action) {
                    case CommentPhotoAdapter.REMOVE_CLICK_DAO:
                        selectedPhotos.remove(position);
                        photoAdapter.notifyItemRemoved(position);

                        // Example: four photos leave no marker. Removing one leaves three, so the
                        // marker is appended. If the marker is already present, the indexOf check
                        // in addAddSymbol keeps it from being added twice.
                        if (selectedPhotos.size() < 4) {
                            addAddSymbol();
                        }
                        // A full refresh follows notifyItemRemoved because a marker appended just
                        // above also needs a row.
                        photoAdapter.notifyDataSetChanged();
                        break;
                    case CommentPhotoAdapter.ADD_CLICK_DAO:
                        // 检查权限后打开图片选择
                        checkPermission(REQUEST_PERMISSION_CODE);
                        break;

                }
            }
        });

        mSelectImgRecyclerView.setLayoutManager(new PhotoLayoutManage(getActivity(), 4));
        mSelectImgRecyclerView.setAdapter(photoAdapter);
    }

    private void addAddSymbol() {
        if (selectedPhotos.indexOf(ADD_SYMBOL_STR) == -1) {
            selectedPhotos.add(ADD_SYMBOL_STR);
        }
    }

    /**
     * type is used as the request code. Both branches send the same permission request; the picker
     * opens directly only when the permission is already granted.
     */
    private void checkPermission(final int type) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Denied once before: the tap asks again.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, type);
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, type);
            }
        } else {
            previewPhoto();

        }
    }

    private void previewPhoto() {
        // The picker allows at most four images and hides the camera. Its result arrives under
        // PhotoPicker.REQUEST_CODE with the paths in KEY_SELECTED_PHOTOS.
        PhotoPicker.builder()
                .setPhotoCount(4)
                .setShowCamera(false)
                .start(getActivity());
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return false;
            default:
                return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked, matching the single permission that is requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            previewPhoto();
        } else {
            Toast.makeText(getActivity(), "No read storage permission! Cannot perform the action.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 233：图片选择器的请求码
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            // The picker result replaces the whole selection, marker included. A null result
            // leaves only the marker, which is re-added below whenever fewer than four entries
            // remain.
            selectedPhotos.clear();
            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            if (selectedPhotos.size() < 4) {
                addAddSymbol();
            }
            photoAdapter.notifyDataSetChanged();
        }
    }


    private void jumpToShowWholePhotos(Intent intent) {
    }


    /*
     按条目高度和行数自适应高度的网格布局管理器
     */
    public class PhotoLayoutManage extends GridLayoutManager {

        public PhotoLayoutManage(Context context, int spanCount) {
            super(context, spanCount);
        }

        /*
         根据适配器的条目高度和行数计算RecyclerView的高度
         */
        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            try {
                // Until the adapter exists and reports a positive item height, the default grid
                // measurement is used.
                if (photoAdapter == null || photoAdapter.getItemHeight() <= 0) {
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                } else {
                    int width = View.MeasureSpec.getSize(widthSpec);

                    int height = photoAdapter.getItemHeight() + mSelectImgRecyclerView.getPaddingBottom() +
                            mSelectImgRecyclerView.getPaddingTop();
                    // Rows are rounded up. Example: 5 items at span 4 give 1 row plus a remainder,
                    // so 2 rows. With an item height of 100 and paddings of 8 and 8, the height is
                    // 116 × 2 = 232.
                    int hang = photoAdapter.getItemCount() / getSpanCount();
                    if (photoAdapter.getItemCount() % getSpanCount() > 0) {
                        hang++;
                    }
                    // The width is taken from the spec's size whatever its mode; only the height
                    // is computed here.
                    setMeasuredDimension(width, height * hang);
                }
            } catch (Exception e) {
                // Any exception during the custom measurement falls back to the default one.
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }

        }

    }

}
