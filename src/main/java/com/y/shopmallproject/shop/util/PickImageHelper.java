package com.y.shopmallproject.shop.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

/**
 * Takes a picture with the camera (request and permission code 1; storage permission code 3) or
 * picks one with PhotoPicker, crops it to a centred square when asked to, saves it as a PNG in the
 * cache and hands the file to OnFinishCropping. The caller shows the result itself.
 */
public class PickImageHelper {

    public interface OnFinishCropping {
        void onFinish(File file);
    }

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_STORAGE = 3;
    private static final int SIZE = 400;

    private final Activity activity;
    private final boolean crop;
    private OnFinishCropping onFinishCropping;

    public PickImageHelper(Activity activity, boolean crop, ImageView imageView) {
        this.activity = activity;
        this.crop = crop;
    }

    public void setOnFinishCropping(OnFinishCropping onFinishCropping) {
        this.onFinishCropping = onFinishCropping;
    }

    public boolean isCameraPermission(Activity activity) {
        return granted(activity, Manifest.permission.CAMERA);
    }

    /** The picture is kept in the app's own cache, which needs no storage permission from Android 10 on. */
    public boolean isWriteStoragePPermission(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || granted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Asks for the camera permission when it is missing. */
    public boolean checkCameraPermission(Activity activity) {
        return isCameraPermission(activity) || request(activity, Manifest.permission.CAMERA, REQUEST_CAMERA);
    }

    /** Asks for the storage permission when it is missing. */
    public boolean checkWriteStoragePermission(Activity activity) {
        return isWriteStoragePPermission(activity) || request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_STORAGE);
    }

    /** Opens the camera now, or once the permissions are granted (the activity calls openCamera). */
    public void photoPickerFromCamera(Activity activity) {
        if (checkCameraPermission(activity) && checkWriteStoragePermission(activity)) {
            openCamera(activity);
        }
    }

    public void photoPicker() {
        PhotoPicker.builder().setPhotoCount(1).setShowCamera(false).start(activity);
    }

    /** The camera hands its picture back in the result (request 1). */
    public void openCamera(Activity activity) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void takePhotosFromPhotoPickerCamera(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            finish((Bitmap) data.getExtras().get("data"));
        }
    }

    /** Handles the picker's result; other request codes are ignored. */
    public void photoPickToCrop(int requestCode, int resultCode, Intent data) {
        if (requestCode != PhotoPicker.REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        if (photos == null || photos.isEmpty()) {
            return;
        }
        try (FileInputStream in = new FileInputStream(photos.get(0))) {
            finish(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void finish(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (crop) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.min(side, SIZE), Math.min(side, SIZE), true);
        }
        File file = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (onFinishCropping != null) {
            onFinishCropping.onFinish(file);
        }
    }

    private static boolean granted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean request(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
