/*
 * Reviews the seed to-review order through the review screen opened from the order list's 评价
 * button. The photo grid lives in a fragment inside fragment_container; its add tile asks for the
 * storage permission through the activity, whose onRequestPermissionsResult then opens the photo
 * picker. Submitting starts UploadService, which Robolectric only records, so the tests build and
 * run it themselves, and the screen finishes once the service has answered. A stored review moves
 * the order from send type 3 to 4.
 */
package com.y.shopmallproject.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.MyCommentList;
import com.y.shopmallproject.shop.fragment.SelectImageRecyclerViewFragment;
import com.y.shopmallproject.shop.ui.MyOrderActivity;
import com.y.shopmallproject.shop.ui.PublishCommentActivity;
import com.y.shopmallproject.shop.upload.UploadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;

/** Job: review a received order with a photo, from the order list's 评价 button. */
public class PublishCommentTest extends OrderTestBase {

    /**
     * Checks that 评价 on the first to-review card starts the review screen with that order's id,
     * then builds the screen from the same intent.
     */
    private PublishCommentActivity openReview() throws Exception {
        MyOrderActivity orders = openOrders(4);
        button(cards(orders, 4).get(0), "评价").performClick();
        Intent open = started(PublishCommentActivity.class);
        assertEquals(TO_REVIEW, open.getStringExtra("orderId"));
        return Robolectric.buildActivity(PublishCommentActivity.class, open).setup().get();
    }

    @Test
    public void aReviewWithAPhotoReachesTheServer() throws Exception {
        login();
        PublishCommentActivity screen = openReview();
        // One row per good of the order, two here, the second being the dress.
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.good_layout)).getChildCount());
        assertEquals("碎花连衣裙", text(((ViewGroup) screen.findViewById(R.id.good_layout)).getChildAt(1), R.id.tv_name));
        ((EditText) screen.findViewById(R.id.content)).setText("坚果新鲜，裙子好看");
        ((RatingBar) screen.findViewById(R.id.ratingBar)).setRating(4.5f);

        // the add tile asks for the storage permission, then opens the picker, both through the activity
        layout(screen.getWindow().getDecorView());
        RecyclerView photos = screen.findViewById(R.id.fragment_container).findViewById(R.id.list);
        layout(photos);
        // The first grid item is the add tile; clicking it only requests the storage permission.
        photos.getChildAt(0).findViewById(R.id.thumbnail).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric does not answer a permission request by itself, so the test grants it and
        // delivers the result with the screen's own request code.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        File photo = File.createTempFile("review", ".png");
        // A real 64 × 64 PNG on disk gives the upload a file to read.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Collections.singletonList(photo.getPath()))));
        layout(photos);
        // After the picker returns one path the grid holds two items.
        assertEquals(2, photos.getAdapter().getItemCount());

        screen.findViewById(R.id.submit).performClick();
        Intent upload = shadowOf(screen).getNextStartedService();
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        // The recorded start is run by hand; destroying the service in finally stops it even when
        // the wait fails.
        ServiceController<UploadService> service = Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        try {
            waitFor(screen::isFinishing);
        } finally {
            service.destroy();
        }
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // Send type 4 marks the order as reviewed, and the first of the user's reviews holds the
        // text, the 4.5 rating and one image under /uploads/comment/.
        assertEquals(4, order(TO_REVIEW).getSend_type());
        MyCommentList.DataBean review = fetch(MyCommentList.class, cb -> ShopApi.getMyComments(token(), 0, cb)).getData().get(0);
        assertEquals("坚果新鲜，裙子好看", review.getContent());
        assertEquals(4.5f, review.getXing(), 0.001);
        assertEquals(1, review.getImg().size());
        assertTrue(review.getImg().get(0).contains("/uploads/comment/"));
    }

    @Test
    public void aReviewNeedsItsText() throws Exception {
        login();
        PublishCommentActivity screen = openReview();
        ((EditText) screen.findViewById(R.id.content)).setText("  ");
        // Text of spaces alone counts as empty: the screen toasts 请输入评价内容, stays open, and the
        // order stays at send type 3.
        screen.findViewById(R.id.submit).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(3, order(TO_REVIEW).getSend_type());
    }

    @Test
    public void theAddTileAsksAgainForAPermissionOnceDenied() throws Exception {
        login();
        PublishCommentActivity screen = openReview();
        // With the rationale flag set, as after an earlier denial, the add tile still requests the
        // permission again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        layout(screen.getWindow().getDecorView());
        RecyclerView photos = screen.findViewById(R.id.fragment_container).findViewById(R.id.list);
        layout(photos);
        photos.getChildAt(0).findViewById(R.id.thumbnail).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void offlineThePhotoUploadStillAnswersAndStops() throws Exception {
        login();
        PublishCommentActivity screen = openReview();
        ((EditText) screen.findViewById(R.id.content)).setText("坚果新鲜");
        // This photo goes straight into the fragment's selected list, skipping permission and
        // picker.
        File photo = File.createTempFile("review", ".png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", photo);
        ((SelectImageRecyclerViewFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                .selectedPhotos.add(0, photo.getPath());
        // With no active network the service must still answer the screen and stop itself, after
        // which the screen finishes.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        screen.findViewById(R.id.submit).performClick();
        ServiceController<UploadService> service = Robolectric.buildService(UploadService.class,
                shadowOf(screen).getNextStartedService()).create().startCommand(0, 1);
        try {
            // the screen hears the (empty) result and goes on with the review
            waitFor(() -> shadowOf(service.get()).isStoppedBySelf() && screen.isFinishing());
        } finally {
            service.destroy();
        }
    }
}
