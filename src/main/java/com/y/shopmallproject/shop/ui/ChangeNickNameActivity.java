/*
 * Edits the user's nickname: the field is prefilled from the "nickName" extra, and onCommit, a
 * click-style handler taking a View, sends the trimmed value to the server. Only after the server
 * reports success is the new name written to local preferences and RESULT_OK returned to the
 * caller, after which the screen closes.
 */
package com.y.shopmallproject.shop.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.Token;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

import org.xutils.view.annotation.ViewInject;

public class ChangeNickNameActivity extends BaseActionBarActivity {
    @ViewInject(R.id.nickName)
    EditText nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nick_name);
        nickName.setText(getIntent().getStringExtra("nickName"));
    }

    public EditText getNickName() {
        return nickName;
    }

    /**
     * Rejects an empty name first and only then requires a login token; either failure shows a
     * prompt and sends nothing.
     */
    public void onCommit(View view) {
        final String nickName = getNickName().getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            showToastInfo("请输入要修改的昵称");
            return;
        }
        String uid = getLoginToken(true);
        if (TextUtils.isEmpty(uid)) {
            showToastInfo("请先登录");
            return;
        }
        ShopApi.changeNickName(uid, nickName, new JsonResponseResolverCallback<Token>(Token.class) {
            @Override
            protected void onRequestFailure(int error_code, String msg) {
                showToastInfo(msg);
            }

            @Override
            protected void onDataSuccess(Token respond, String msg_code, String msg) {
                showToastInfo(msg);
                // The stored name changes only on success, so a failed request leaves the local
                // copy as it was.
                SharePreferenceUtil.getInstance(mContext).setName(nickName);
                ChangeNickNameActivity.this.setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void onDataError(int error_code, String msg) {
                showToastInfo(msg);
            }
        });
    }

}
