/*
 * Shows the signed-in user's account page: name, avatar and membership level from saved
 * preferences, plus a balance and customer-service contact fetched through ShopApi. A grid and
 * several buttons open the order, collection, address, comment, recharge, profile and settings
 * screens. onCreate, and onHiddenChanged whenever the fragment is shown, open LoginActivity if no
 * login token is stored. onCreateView inflates the layout, and initView wires the listeners and
 * paints the cached profile; onResume repaints it and calls getUserInfo for fresh data. The
 * customer-service response is stored in custom before initServiceDialog and initWxService build
 * their two dialogs from it.
 */
package com.y.shopmallproject.shop.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjf.yaoxuangou.R;
import com.y.baselibrary.utils.GlideImageFacade;
import com.y.shopmallproject.shop.adapter.UserCenterGridAdapter;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.Custom;
import com.y.shopmallproject.shop.data.entity.UserInfo;
import com.y.shopmallproject.shop.ui.LoginActivity;
import com.y.shopmallproject.shop.ui.ManageAddressActivity;
import com.y.shopmallproject.shop.ui.MyCollectionActivity;
import com.y.shopmallproject.shop.ui.MyCommentListActivity;
import com.y.shopmallproject.shop.ui.MyUserInfoActivity;
import com.y.shopmallproject.shop.ui.RechargeActivity;
import com.y.shopmallproject.shop.ui.SettingActivity;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;
import com.y.shopmallproject.shop.util.KeyWordJumpHelper;
import com.y.shopmallproject.shop.view.MyMaterialDialog;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserFragment extends BaseFragment {

    private UserCenterGridAdapter usercenter_GridAdapter;
    /**
     * Grid whose item positions 0 to 8 each map to a destination in the item click listener set in
     * initView.
     */
    private GridView my_gridView_user;
    private CircleImageView user_avatar;
    private TextView name;

    /**
     * Membership icon; refrashUserInfo sets it only for the two known level strings.
     */
    private ImageView level;
    /**
     * 服务 热线
     */
    private TextView tv_service;
    private LinearLayout ll_user_members;
    private LinearLayout ll_user_opinion;
    private LinearLayout ll_user_store;
    private LinearLayout ll_user_life;

    /**
     * Contact dialog, null until the first customer-service response arrives, which is why the
     * click handler checks it.
     */
    private MyMaterialDialog serviceDialog;
    /**
     * QR-code dialog, opened only from the online button inside serviceDialog.
     */
    private MyMaterialDialog serviceWxDialog;
    /**
     * Latest customer-service response; both dialog builders and the service line read its
     * contact.
     */
    private Custom custom;
    private ImageView setting;
    /**
     * Level label, hidden when the stored level matches neither known string.
     */
    private TextView tvLevel;
    /**
     * Balance text, filled from the user-info response in getUserInfo.
     */
    private TextView tvYue;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startActivity does not stop creation, so the fragment still builds its view behind
        // LoginActivity.
        if (TextUtils.isEmpty(SharePreferenceUtil.getInstance(getActivity()).getLoginToken())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not rerun onCreate, so the token is checked again each
        // time it becomes visible.
        if (!hidden) {
            String token = SharePreferenceUtil.getInstance(getActivity()).getLoginToken();
            Log.d("TAG", "user fragment:" + token);
            if (TextUtils.isEmpty(token)) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user_center, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        LinearLayout all = view.findViewById(R.id.all);
        LinearLayout ll_show_dialog = (LinearLayout) view.findViewById(R.id.ll_show_dialog);
        ll_show_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the dialog only exists once the customer service data has loaded
                if (serviceDialog != null) {
                    serviceDialog.show();
                }
            }
        });
        my_gridView_user = (GridView) view.findViewById(R.id.gridView_user);
        user_avatar = view.findViewById(R.id.user_avatar);
        name = view.findViewById(R.id.name);
        level = view.findViewById(R.id.level);
        setting = view.findViewById(R.id.setting);

        tv_service = (TextView) view.findViewById(R.id.tv_service);
        tvLevel = view.findViewById(R.id.tv_level);
        tvYue = view.findViewById(R.id.tv_yue);

        // A transparent selector removes the default grid highlight on press.
        my_gridView_user.setSelector(new ColorDrawable(Color.TRANSPARENT));
        usercenter_GridAdapter = new UserCenterGridAdapter(getActivity());
        my_gridView_user.setAdapter(usercenter_GridAdapter);

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row uses order index 0; grid positions 0 to 3 use indexes 1 to 4.
                ARouter.getInstance().build("/my/order")
                        .withInt("index", 0)
                        .navigation();
            }
        });

        my_gridView_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 3 become order index position + 1, so position 2 opens index 3;
                // positions outside 0 to 8 do nothing.
                if (position < 4) {
                    ARouter.getInstance().build("/my/order")
                            .withInt("index", position + 1)
                            .navigation();
                } else if (position == 6) {
                    startActivity(new Intent(getActivity(), ManageAddressActivity.class));
                } else if (position == 7) {
                    startActivity(new Intent(getActivity(), MyCommentListActivity.class));
                } else if (position == 4) {
                    startActivity(new Intent(getActivity(), MyCollectionActivity.class));

                } else if (position == 5) {
                    // Position 5 goes through KeyWordJumpHelper with the key "enterprise" and two
                    // empty arguments.
                    new KeyWordJumpHelper(getActivity()).switchData("enterprise", "", "");
                } else if (position == 8) {
                    startActivity(new Intent(getActivity(), RechargeActivity.class));
                }
            }
        });

        user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyUserInfoActivity.class));

            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));

            }
        });

        // This runs after the lookups above because refrashUserInfo writes to tvLevel and level.
        refrashUserInfo();
    }

    /**
     * Reads custom, so the caller must assign it first. The dialog is created on the first call,
     * and later calls keep the existing one.
     */
    private void initServiceDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_kf, null);
        TextView tvName = view.findViewById(R.id.tv_name);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        TextView tvHotTel = view.findViewById(R.id.tv_hot_tel);
        TextView tvOnline = view.findViewById(R.id.tv_online);
        // Shows the service phone number after a fixed prefix, with the company name as the dialog
        // title.
        tvHotTel.setText("客服电话:" + custom.getContact().getCustom_mobile());
        tvName.setText(custom.getContact().getCompany());
        if (serviceDialog == null) {
            serviceDialog = new MyMaterialDialog(getActivity()).setView(view);
            serviceDialog.setBackgroundResource(R.color.color0000);
            serviceDialog.setCanceledOnTouchOutside(true);
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceDialog.dismiss();
            }
        });
        tvHotTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceDialog.dismiss();
                Intent intent = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + custom.getContact().getCustom_mobile()));
                getActivity().startActivity(intent);
                serviceDialog.dismiss();
            }
        });
        tvOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceDialog.dismiss();
                // serviceWxDialog exists by now because the customer callback runs initWxService
                // right after this method.
                serviceWxDialog.show();
            }
        });
    }

    /**
     * Loads the QR image from custom's contact and, like initServiceDialog, creates its dialog
     * only once.
     */
    private void initWxService() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_wx_kf, null);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ImageView ivQr = view.findViewById(R.id.ivQr);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceWxDialog.dismiss();
            }
        });
        GlideImageFacade.loadCommonImage(ivQr, custom.getContact().getCustom_qrcode());
        if (serviceWxDialog == null) {
            serviceWxDialog = new MyMaterialDialog(getActivity()).setView(view);
            serviceWxDialog.setBackgroundResource(R.color.color0000);
            serviceWxDialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repaints from preferences first, so values saved elsewhere show on return, then asks the
        // network for the balance and service data.
        refrashUserInfo();
        getUserInfo();
    }

    /**
     * With a token, it fills the name, avatar and level from preferences; without one, it shows
     * the default avatar and an empty name. The getActivity and view null checks allow calls from
     * outside the view lifecycle.
     */
    public void refrashUserInfo() {
        String token = SharePreferenceUtil.getInstance(getActivity()).getLoginToken();
        Log.d("TAG", "user fragment:" + token);
        if (!TextUtils.isEmpty(token)) {
            if (getActivity() != null && name != null)
                name.setText(SharePreferenceUtil.getInstance(getActivity()).getName());
            if (getActivity() != null && user_avatar != null)
                GlideImageFacade.loadAvatar(user_avatar, SharePreferenceUtil.getInstance(getActivity()).getAvatar());
            String levelStr = SharePreferenceUtil.getInstance(getActivity()).getLevelStr();
            tvLevel.setVisibility(View.VISIBLE);
            // A stored "普通会员" shows ic_user_five with that label, and "企业会员" shows ic_user_six.
            // Any other value hides the label and leaves the icon unchanged.
            if (levelStr.equals("普通会员")) {
                level.setImageResource(R.mipmap.ic_user_five);
                tvLevel.setText("普通会员");
            } else if (levelStr.equals("企业会员")) {
                tvLevel.setText("企业会员");
                level.setImageResource(R.mipmap.ic_user_six);
            } else {
                tvLevel.setVisibility(View.GONE);
            }
        } else {
            if (user_avatar != null) {
                user_avatar.setImageResource(R.drawable.default_avatar);
            }

            if (name != null) {
                name.setText("");
            }
        }
    }


    /**
     * Sends two independent requests: the user info only when a token exists, and the
     * customer-service data every time.
     */
    public void getUserInfo() {
        // onCreate and onHiddenChanged already open the login screen when there is no token.
        String token = SharePreferenceUtil.getInstance(getActivity()).getLoginToken();
        if (!TextUtils.isEmpty(token)) {
            ShopApi.getUserInfo(token, new JsonResponseResolverCallback<UserInfo>(UserInfo.class) {
                @Override
                protected void onDataSuccess(UserInfo respond, String result, String msg) {
                    if (respond != null) {
                        tvYue.setText(respond.getUserinfo().money);
                    }
                }

                // Errors are ignored, so the balance keeps its previous text.
                @Override
                protected void onDataError(int network_error, String msg) {

                }

                @Override
                protected void onRequestFailure(int status, String msg) {

                }
            });
        }
        // Sent whether or not a login token is stored.
        ShopApi.getCustomer(new JsonResponseResolverCallback<Custom>(Custom.class) {
            @Override
            protected void onDataSuccess(Custom respond, String result, String msg) {
                // The dialogs inflate from the activity, which is gone once the fragment is detached.
                if (getActivity() == null) {
                    return;
                }
                // Assigned first because both dialog builders below dereference custom.
                custom = respond;
                initServiceDialog();
                // Builds the QR dialog after the contact dialog; its online button shows
                // serviceWxDialog, which exists once this line runs.
                initWxService();
                Custom.ContactBean contact = respond.getContact();
                // Fills the visible service line with the phone number and fixed working hours.
                tv_service.setText("客服电话:" + contact.getCustom_mobile() + "  工作时间: 上午8:00-12: 00，下午13: 00-17: 00");
            }

            @Override
            protected void onDataError(int network_error, String msg) {

            }

            @Override
            protected void onRequestFailure(int status, String msg) {

            }
        });
    }
}
