/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birthday and region.
 * onCreate requests the profile with the stored login token. The reply fills the views through
 * initView and is cached in SharePreferenceUtil through saveCache. Each row's click handler opens
 * a picker or dialog, updates its TextView at once, then sends only that field to ShopApi. The
 * avatar flow runs through PickImageHelper: photoPicker asks for consent, showPhotoDialog picks
 * camera or gallery, and onActivityResult and onRequestPermissionsResult hand results back to the
 * helper. The helper's crop callback then loads the image and uploads it as a base64 data URI.
 */
package com.y.shopmallproject.shop.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.hjf.yaoxuangou.R;
import com.orhanobut.logger.Logger;
import com.y.baselibrary.utils.GlideImageFacade;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.Token;
import com.y.shopmallproject.shop.data.entity.UserInfo;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;
import com.y.shopmallproject.shop.util.AddressNewUtils;
import com.y.shopmallproject.shop.util.BottomListDailog;
import com.y.shopmallproject.shop.util.JsonParse.NormalCallBack;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;
import com.y.shopmallproject.shop.util.PickImageHelper;
import com.y.shopmallproject.shop.util.Utils;
import com.y.shopmallproject.shop.util.md5.MD5Digist;
import com.y.shopmallproject.shop.view.MyCenterMaterialDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class MyUserInfoActivity extends BaseActionBarActivity {
    /**
     * Created in onCreate with the avatar view. The picker dialog, the permission handler and the
     * activity-result handler all share it, so it must exist before any of them run.
     */
    private PickImageHelper mPickImageHelper;
    @ViewInject(R.id.avatar)
    CircleImageView avatar;

    @ViewInject(R.id.nickName)
    TextView nickName;
    @ViewInject(R.id.sex)
    TextView mTvsex;
    @ViewInject(R.id.birthday)
    TextView mTvbirthday;
    @ViewInject(R.id.loaction)
    TextView mTvLocation;

    @ViewInject(R.id.judge)
    TextView judge;
    int year = 2018;
    int month = 0;
    int  day = 0;

    private com.bigkoo.pickerview.TimePickerView pvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        getUserInfo();

        // The true flag and the avatar view are passed to the helper as they are. In this class,
        // the crop callback registered below is the only place that calls uploadNewAvatar.
        mPickImageHelper = new PickImageHelper(this, true, avatar);
        mPickImageHelper.setOnFinishCropping(new PickImageHelper.OnFinishCropping() {
            @Override
            public void onFinish(final File mCropedFilePath) {
                // The crop result is handled on the UI thread because it updates the avatar view
                // before the upload starts. uploadNewAvatar shows its progress dialog there and
                // moves the file work to a background thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("crop callback " + mCropedFilePath.getAbsolutePath());
                        GlideImageFacade.loadAvatar(avatar, mCropedFilePath.getAbsolutePath());
                        uploadNewAvatar(mCropedFilePath);
                    }
                });

            }
        });
    }

    /**
     * Fills the profile rows from the server record. Sex code 1 maps to 男, 2 to 女 and 0 to 保密; any
     * other code leaves the sex text as it was. The region text joins the province, city and area
     * names with single spaces.
     */
    public void initView(UserInfo.UserinfoBean info) {
        GlideImageFacade.loadAvatar(avatar, info.getAvatar());
        nickName.setText(info.getNickname());
        if (info.getSex() == 1) {
            mTvsex.setText("男");
        } else if (info.getSex() == 2) {
            mTvsex.setText("女");
        }
        else if (info.getSex() == 0) {
            mTvsex.setText("保密");
        }
        mTvbirthday.setText(info.getBirthday());
        mTvLocation.setText(info.getProvince_str() + " " + info.getCity_str() + " " + info.getArea_str());
    }

    /**
     * 获取个人信息
     */
    public void getUserInfo() {
        // With no token, nothing is requested and the views keep their layout defaults.
        String loginToken = getLoginToken(true);
        if (TextUtils.isEmpty(loginToken)) {
            return;
        }
        ShopApi.getUserInfo(loginToken, new JsonResponseResolverCallback<UserInfo>(UserInfo.class) {
            @Override
            protected void onRequestFailure(int status, String msg) {
                showToastInfo(msg);
            }
            @Override
            protected void onDataSuccess(UserInfo respond, String result, String msg) {
                // A null body is ignored, so neither the views nor the cache change.
                if (respond != null) {
                    initView(respond.getUserinfo());
                    saveCache(respond);
                }
            }
            @Override
            protected void onDataError(int errorCode, String msg) {
                showToastInfo(msg);
                // Error code -9 sends the user to the login route after the toast; any other code
                // only shows the message.
                if (errorCode == -9) {
                    ARouter.getInstance()
                            .build("/main/login")
                            .navigation();
                }
            }

        });
    }

    /**
     * 更换头像，缺少相机或存储权限时先说明权限用途
     */
    public void photoPicker(View view) {

        // Runtime permissions exist from API 23; below that level the picker dialog opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e("666", "" + mPickImageHelper.isCameraPermission(this));
            Log.e("666", "" + mPickImageHelper.isWriteStoragePPermission(this));
            // If either the camera or the storage permission is missing, an explanation dialog is
            // shown first. Agreeing continues to the picker dialog; declining only closes the
            // explanation.
            if (!mPickImageHelper.isCameraPermission(this) || !mPickImageHelper.isWriteStoragePPermission(this)) {
                View inflate = LayoutInflater.from(this).inflate(R.layout.layout_yinsishuoming, null);
                TextView tv_content = inflate.findViewById(R.id.tv_content);
                TextView tv_tongyi = inflate.findViewById(R.id.tv_tongyi);
                TextView tv_butongyi = inflate.findViewById(R.id.tv_butongyi);
                tv_content.setText("邀选购想要获取您的相机和存储权限，用作更换头像，是否同意获取权限");
                MyCenterMaterialDialog myMaterialDialog = new MyCenterMaterialDialog(this).setView(inflate);
                myMaterialDialog.setBackgroundResource(R.color.color0000);
                myMaterialDialog.setCanceledOnTouchOutside(true);
                myMaterialDialog.show();
                tv_tongyi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myMaterialDialog.dismiss();
                        showPhotoDialog(view);
                    }
                });
                tv_butongyi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myMaterialDialog.dismiss();
                    }
                });
            } else {
                showPhotoDialog(view);
            }
        } else {
            showPhotoDialog(view);
        }
    }

    /**
     * Request code for the nickname screen. onActivityResult checks for it before handing other
     * results to the image helper.
     */
    private static final int CHANGE_NAME = 1082;

    /**
     * 修改昵称
     */
    public void jumpToNickName(View view) {
        // The current trimmed name is passed along. On RESULT_OK, the new name is read back from
        // SharePreferenceUtil, not from the result Intent.
        String currentName = nickName.getText().toString().trim();
        startActivityForResult(new Intent(this, ChangeNickNameActivity.class).putExtra("nickName", currentName), CHANGE_NAME);
    }


    /**
     * 显示选择头像对话框
     */
    public void showPhotoDialog(View view) {
        //底部选择dialog

        final String[] stringItems = {"拍照", "从相册里选择", "取消"};
        final BottomListDailog dialog = new BottomListDailog(this) {
            @Override
            public void onItemClick(Dialog dialog, int position) {
                // Positions follow stringItems: 0 is camera, 1 is gallery and 2 is cancel. Each
                // branch dismisses the dialog.
                switch (position) {
                    case 0:
                        mPickImageHelper.photoPickerFromCamera(MyUserInfoActivity.this);
                        dialog.dismiss();
                        break;
                    case 1:
                        mPickImageHelper.photoPicker();
                        dialog.dismiss();
                        //进入相册方法
                        break;
                    case 2:
                        //取消
                        dialog.dismiss();
                        break;
                }
            }
        };
        dialog.setItems(stringItems);
        dialog.show();
    }

    /**
     * 选择性别dialog
     */
    public void showSexDialog(View view) {
        final String[] items = new String[]{"男", "女"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("性别选择");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen label is shown at once, and uploadSex then converts it to its numeric
                // code.
                dialog.dismiss();
                mTvsex.setText(items[which]);
                uploadSex(items[which]);
            }
        });
        builder.show();

    }

    /**
     * 选择生日dialog
     */
    public void showBirthdayDialog(View view) {

        // The year, month and day fields are set to today only when no birthday is shown. The
        // month is made 1-based, so March gives 3.
        if (TextUtils.isEmpty(mTvbirthday.getText().toString().trim())) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DATE);
        }
        // Only the year, month and day wheels are shown. The chosen Date is formatted, written to
        // the row and uploaded.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String birthday = getTime(date);
                mTvbirthday.setText(birthday);
                uploadBirthday(birthday);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDecorView(null)//非dialog模式下,设置ViewGroup, pickerView将会添加到这个ViewGroup中
                .build();
        pvTime.show(view);

    }

    /**
     * Formats as yyyy-MM-dd in the default locale, so 5 March 1990 becomes 1990-03-05. This is the
     * exact string sent to uploadBirthday.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 跳转到安全设置
     * @param view
     */
    public void securitySetting(View view) {
        // The mobile number comes from the preferences that saveCache also writes.
        String mobile = SharePreferenceUtil.getInstance(this).getMobile();
        startActivity(new Intent(this, SecuritySettingActivity.class).putExtra("mobile", mobile));
    }

    /**
     * picker
     */
    public void showPickerView(View view) {
        // The wheels display options1Items, options2ItemStrs and options3ItemStrs. The selection,
        // however, reads ids and names from options1Items, options2Items and options3Items at the
        // same indices, so each pair of lists must line up entry by entry.
        final AddressNewUtils addressNewUtils = AddressNewUtils.getInstance(this);
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置


                int ProvinceId = addressNewUtils.options1Items.get(options1).getId();
                // For example, indices (2, 0, 4) pick the first city of the third province and the
                // fifth district of that city.
                int CityId = addressNewUtils.options2Items.get(options1).get(options2).getId();
                int DistructId = addressNewUtils.options3Items.get(options1).get(options2).get(options3).getId();

                String tx = addressNewUtils.options1Items.get(options1).getPickerViewText()
                        + " " + addressNewUtils.options2Items.get(options1).get(options2).getName()
                        + " " + addressNewUtils.options3Items.get(options1).get(options2).get(options3).getName();

                mTvLocation.setText(tx);
                // The row text is updated before the upload, and only the three ids are sent.
                uploadLocation(ProvinceId, CityId, DistructId);
            }
        })
                .setTitleText("")
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.GRAY) //设置选中项文字颜色
                .setContentTextSize(13)
                .setOutSideCancelable(false)
                .build();

        pvOptions.setPicker(addressNewUtils.options1Items, addressNewUtils.options2ItemStrs, addressNewUtils.options3ItemStrs); //三级选择器
        pvOptions.show(view);
    }

    /**
     * 跳转到地址管理
     */
    public void jumpManagerAddress(View view) {
        startActivity(new Intent(this, ManageAddressActivity.class));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the first grant result is checked. For request codes 1 and 3, both permissions are
        // checked again through the helper before the camera opens, so a partial grant opens
        // nothing.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            if (requestCode == 1 || requestCode == 3) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mPickImageHelper.checkWriteStoragePermission(this) && mPickImageHelper.checkCameraPermission(this)) {
                        mPickImageHelper.openCamera(this);
                    }
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 with RESULT_OK is a camera shot, and a successful nickname change re-reads the
        // name from preferences. Every other case, including a cancelled camera or nickname
        // result, goes to the helper's crop handling.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mPickImageHelper.takePhotosFromPhotoPickerCamera(this, requestCode, resultCode, data);
        }
        else if (requestCode == CHANGE_NAME && resultCode == Activity.RESULT_OK) { //修改昵称

            nickName.setText(SharePreferenceUtil.getInstance(mContext).getName());
        }
        else {
            mPickImageHelper.photoPickToCrop(requestCode, resultCode, data);
        }

    }

    /**
     * 修改头像
     */

    public void uploadNewAvatar(File file) {
        // The progress dialog and the token are handled on the UI thread, while the file read and
        // encoding run on a new thread. Each of the three server outcomes closes the dialog back
        // on the UI thread.
        startMaterialProgressDialog("上传中...");
        String loginToken = getLoginToken(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The whole file is read into memory and base64 encoded in one pass.
                    String base64 = MD5Digist.Base64(Utils.file2byte(file));
                    try {
                        Logger.d("file length:" + formatFileSize(getFileSize(file)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The data URI always labels the image as PNG, whatever format the cropped
                    // file has.
                    final String dataUri = "data:image/png;base64," + base64;
                    Logger.d("file data->" + dataUri);
                    ShopApi.uploadNewAvatar(loginToken, dataUri, new JsonResponseResolverCallback<Token>(Token.class) {
                        @Override
                        protected void onRequestFailure(int status, final String msg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopMaterialProgressDialog();
                                    showToastInfo(msg);
                                }
                            });
                        }

                        @Override
                        protected void onDataSuccess(Token respond, final String result, final String msg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopMaterialProgressDialog();
                                    showToastInfo(msg);
                                    try {
                                        // The new avatar URL is read from a top-level avatar key
                                        // in the raw response. When that key is missing, the toast
                                        // still shows, but the view keeps the local cropped image
                                        // and the cache keeps the old URL.
                                        JSONObject jsonObject = new JSONObject(result);
                                        if (jsonObject.has("avatar")) {
                                            String avatarStr = jsonObject.getString("avatar");
                                            GlideImageFacade.loadAvatar(avatar, avatarStr);
                                            SharePreferenceUtil.getInstance(mContext).setAvatar(avatarStr);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }

                        @Override
                        protected void onDataError(int errorCode, final String msg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopMaterialProgressDialog();
                                    showToastInfo(msg);
                                }
                            });
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        ).start();
    }

    /**
     * For an existing file, returns the available() count of a fresh stream as its size. For a
     * missing file, it creates an empty one and returns 0.
     */
    public long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                size = fis.available();
            }
        } else {
            file.createNewFile();
        }
        return size;
    }

    /**
     * Chooses the largest unit whose 1024 threshold the size reaches and formats the value with
     * two decimals. For example, 512 gives 512.00B, 1536 gives 1.50K and 1048576 gives 1.00M. A
     * size of 0 gives .00B, because the pattern's integer part is optional.
     */
    public String formatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        Logger.d(fileS);
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1024 * 1024) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1024 * 1024 * 1024) {
            fileSizeString = df.format((double) fileS / (1024 * 1024)) + "M";
        } else {
            fileSizeString = df.format((double) fileS / (1073741824)) + "G";
        }
        return fileSizeString;
    }

    /**
     * 修改性别
     */
    public void uploadSex(String sex) {
        // Maps the dialog label to the code that initView reads: 男 becomes 1 and 女 becomes 2. Any
        // other string is sent unchanged.
        if (sex.equals("男")) {
            sex = "1";
        } else if (sex.equals("女")) {
            sex = "2";
        }
        ShopApi.uploadSex(getLoginToken(true), sex, new NormalCallBack(this));
    }

    /**
     * 设置生日
     * @param time
     */
    public void uploadBirthday(String time) {
        String loginToken = getLoginToken(true);
        Logger.d("birthday" + time);
        ShopApi.uploadBirthday(loginToken,
                time, new NormalCallBack(this));
    }

    /**
     * 设置地址
     *
     *
     */
    public void uploadLocation(int Provinceid, int Cityid, int Districtid) {
        ShopApi.uploadLocation(getLoginToken(true), Provinceid, Cityid, Districtid, new NormalCallBack(this));
    }

    /**
     * 缓存信息
     * @param info
     */
    public void saveCache(UserInfo info) {
        // Stores the profile fields that other screens read from preferences, including the name
        // read back after a nickname change and the mobile number passed to security settings. The
        // value of getSex() is stored through setAge.
        SharePreferenceUtil.getInstance(this)
                .setName(info.getUserinfo().nickname)
                .setAvatar(info.getUserinfo().avatar)
                .setMoney(info.getUserinfo().money)
                .setScore(info.getUserinfo().score)
                .setLevelStr(info.getUserinfo().level_str)
                .setUserType(info.getUserinfo().type)
                .setFreeze(info.getUserinfo().freeze)
                .setAge(info.getUserinfo().getSex())
                .setMobile(info.getUserinfo().mobile);

    }

    public void toMyComment(View view) {
        startActivity(new Intent(this, MyCommentListActivity.class));
    }
}
