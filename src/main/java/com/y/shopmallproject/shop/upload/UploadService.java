/*
 * Takes a sticky SubmitPostBena from EventBus, compresses its images, uploads them when online,
 * and posts the remote URLs back as an UrlListBean before stopping itself. A single-thread
 * executor runs one stage at a time. Each stage hands per-image work to a three-thread pool and
 * waits on a CountDownLatch sized to the image count. A main-thread Handler carries results
 * between stages: COMPRESS_FINISHED leads to submitData, and CLOSE_SERVICE posts the URL list and
 * stops the service. Per-image tasks add into synchronized lists, so the output follows completion
 * order, not input order.
 */
package com.y.shopmallproject.shop.upload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.y.baselibrary.utils.BitmapUtils;
import com.y.baselibrary.utils.NetworkUtils;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.Token;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;
import com.y.shopmallproject.shop.util.Utils;
import com.y.shopmallproject.shop.util.md5.MD5Digist;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadService extends Service {
    private static final String TAG = UploadService.class.getSimpleName();
    /**
     * Runs the per-image compress and upload tasks, at most three at a time.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * Runs the stage runnables one after another, keeping a stage that blocks on its latch off the
     * pool doing the per-image work.
     */
    private ExecutorService singleTaskService = Executors.newSingleThreadExecutor();
    public Context context = this;
    public static final int COMPRESS_FINISHED = 115;
    public static final int CLOSE_SERVICE = 116;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        Logger.e(TAG, "UploadService is onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 接收发布任务实体类; sticky, as it may be posted before this service has registered
     */
    @Subscribe(sticky = true)
    public void receiveUploadData(SubmitPostBena submitPostBena) {
        Logger.d("进入uploadService");
        // Removing the sticky event ensures the submission is handled only once and not
        // redelivered on a later registration.
        EventBus.getDefault().removeStickyEvent(submitPostBena);
        createCompressTask(submitPostBena);
    }

    /**
     * 若有图片创建压缩任务
     */
    private void createCompressTask(SubmitPostBena bean) {
        // The image path list must be non-null even for posts without images, because its size is
        // read here and in both latch constructors.
        Logger.d("size:" + bean.getImagePaths().size());
        singleTaskService.execute(new TaskRunnable(bean));
    }

    private void createPostTask(SubmitPostBena bean) {
        singleTaskService.execute(new PostRunnable(bean));
    }


    /**
     * 压缩图片
     */
    private void compressTask(CountDownLatch countDownLatch, List<String> newPath, List<String> imagePath) {
        // One runnable per image; the latch count equals the list size, so await returns once each
        // runnable has counted down.
        for (int i = 0; i < imagePath.size(); i++) {
            String s = imagePath.get(i);
            executorService.execute(new CompressRunnable(countDownLatch, s, newPath));
        }
    }

    /**
     * 图片上传
     */
    private void uploadTask(CountDownLatch countDownLatch, List<String> remotePath, List<String> imagePath) {
        for (int i = 0; i < imagePath.size(); i++) {
            String s = imagePath.get(i);
            executorService.execute(new UploadRunnable(countDownLatch, s, remotePath));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Logger.e(TAG, "UploadService is onDestroy");
        // shutdownNow interrupts a stage waiting on its latch; its catch prints the exception and
        // no message is sent.
        executorService.shutdownNow();
        singleTaskService.shutdownNow();
    }


    /**
     * 判断是否有网，再提交数据; offline, no photo is uploaded, and the empty list is still posted
     */
    private void submitData(SubmitPostBena mBean) {
        if (NetworkUtils.isConnected(this)) {
            createPostTask(mBean);
        } else {
            UrlListBean list = new UrlListBean();
            list.setUrl(new ArrayList<String>());
            // Goes through the handler so the CLOSE_SERVICE path posts the list and stops the
            // service, exactly as it does after an upload.
            handler.sendMessage(handler.obtainMessage(CLOSE_SERVICE, list));
        }
    }


    private void queryTaskTable() {

    }


    /**
     * Uploads one image as a base64 data URL with the login token and collects the returned URL;
     * each branch below counts the latch down once, so the waiting stage can finish.
     */
    private class UploadRunnable implements Runnable {
        private CountDownLatch countDownLatch;
        private String filePath;
        private List<String> remotePath;

        UploadRunnable(CountDownLatch countDownLatch, String imagePath, List<String> remotePath) {
            this.remotePath = remotePath;
            this.filePath = imagePath;
            this.countDownLatch = countDownLatch;

        }
        @Override
        public void run() {
            final File file = new File(filePath);
            if (file.exists()) {
                String imageBase64 = null;
                try {
                    // The file bytes are base64-encoded and prefixed with a PNG data-URL header.
                    imageBase64 = "data:image/png;base64," + MD5Digist.Base64(Utils.file2byte(file));
                    String token = SharePreferenceUtil.getInstance(context).getLoginToken();
                    if (!TextUtils.isEmpty(token)) {
                        ShopApi.uploadCommentPhoto(token, imageBase64, new JsonResponseResolverCallback<Token>(Token.class) {
                            @Override
                            protected void onRequestFailure(int code, String msg) {
                                // A failed request still deletes the local file.
                                if (file.exists()) {
                                    file.delete();
                                }
                                countDownLatch.countDown();
                            }

                            @Override
                            protected void onDataSuccess(Token respond, String json, String msg) {
                                try {
                                    JSONObject mJsonObject = new JSONObject(json);
                                    // Only a reply with an "avatar" field adds a URL and deletes
                                    // the file; any other reply leaves both unchanged.
                                    if (mJsonObject.has("avatar")) {
                                        Logger.d("remote:" + mJsonObject.getString("avatar"));
                                        remotePath.add(mJsonObject.getString("avatar"));
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                countDownLatch.countDown();
                            }

                            @Override
                            protected void onDataError(int code, String msg) {
                                if (file.exists()) {
                                    file.delete();
                                }
                                countDownLatch.countDown();
                            }
                        });
                    } else {
                        // Without a login token the image is skipped, but the latch still counts
                        // down.
                        countDownLatch.countDown();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    countDownLatch.countDown();
                }
            } else {
                countDownLatch.countDown();
            }


        }
    }

    private class CompressRunnable implements Runnable {
        private CountDownLatch countDownLatch;
        private String filePath;
        private List<String> newPath;

        CompressRunnable(CountDownLatch countDownLatch, String imagePath, List<String> newPath) {
            this.newPath = newPath;
            this.filePath = imagePath;
            this.countDownLatch = countDownLatch;
        }

        @Override
        public void run() {
            // An empty result drops the image; for example, three inputs with one failed
            // compression leave two paths.
            String compressPath = BitmapUtils.compressImage(BitmapUtils.getSmallBitmap(filePath));
            if (!TextUtils.isEmpty(compressPath)) {
                newPath.add(compressPath);
            }
            countDownLatch.countDown();
        }
    }

    private class TaskRunnable implements Runnable {
        private CountDownLatch countDownLatch;
        private SubmitPostBena bean;
        /**
         * Synchronized because pool threads add to it concurrently.
         */
        private List<String> newPath = Collections.synchronizedList(new ArrayList<String>());

        TaskRunnable(SubmitPostBena bean) {
            this.bean = bean;
            // The latch is sized from the original path list when the runnable is created.
            countDownLatch = new CountDownLatch(bean.getImagePaths().size());
        }

        @Override
        public void run() {
            // Both stage runnables lock the class object, so a compression stage and an upload
            // stage never run at the same time, even across service instances.
            synchronized (UploadService.class) {
                try {
                    if (bean.isImagePost()) {
                        Logger.e(TAG, "开始任务处理图片压缩");
                        compressTask(countDownLatch, newPath, bean.getImagePaths());
                        countDownLatch.await();
                        // The compressed paths replace the originals and become the inputs of the
                        // upload stage.
                        bean.setImagePaths(newPath);
                        Logger.e(TAG, "压缩完成");
                    }
                    // Posts without images skip to here with their paths unchanged.
                    Message mMessage = new Message();
                    mMessage.what = COMPRESS_FINISHED;
                    mMessage.obj = bean;
                    handler.sendMessage(mMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private class PostRunnable implements Runnable {
        private CountDownLatch countDownLatch;
        private SubmitPostBena bean;
        private List<String> remotePath = Collections.synchronizedList(new ArrayList<String>());

        PostRunnable(SubmitPostBena bean) {
            this.bean = bean;
            // Sized from the compressed list, which can be shorter than the original one.
            countDownLatch = new CountDownLatch(bean.getImagePaths().size());
        }

        @Override
        public void run() {
            synchronized (UploadService.class) {
                try {
                    if (bean.isImagePost()) {
                        Logger.e(TAG, "开始任务处理图片上传");
                        uploadTask(countDownLatch, remotePath, bean.getImagePaths());
                        countDownLatch.await();
                        bean.setImagePaths(remotePath);
                        Logger.e(TAG, "上传完成");
                    }
                    // For a post without images the list stays empty.
                    UrlListBean list = new UrlListBean();
                    list.setUrl(remotePath);
                    Message mMessage = new Message();
                    mMessage.what = CLOSE_SERVICE;
                    mMessage.obj = list;
                    handler.sendMessage(mMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Created with the no-argument constructor while the service is constructed on the main
     * thread, so handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case COMPRESS_FINISHED://压缩完成

                    SubmitPostBena mBean = (SubmitPostBena) msg.obj;
                    // submitData queues the upload stage on the single-thread executor, or reports
                    // an empty list when offline.
                    submitData(mBean);
                    break;
                case CLOSE_SERVICE:
                    UrlListBean urlList = (UrlListBean) msg.obj;
                    EventBus.getDefault().post(urlList);
                    // Stopping the service leads to onDestroy, which unregisters from EventBus and
                    // shuts down both executors.
                    stopSelf();
            }
        }
    };

    /**
     * Inner, non-static class that wraps the remote URL list posted to EventBus subscribers.
     */
    public class UrlListBean {
        public List<String> url;

        public  List<String> getUrl() {
            return url;
        }

        public void setUrl(List<String> url) {
            this.url = url;
        }

    }
}
