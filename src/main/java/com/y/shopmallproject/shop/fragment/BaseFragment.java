/*
 * A base fragment that gives subclasses three helpers tied to the host activity: a login-token
 * check that opens the login screen when no token is stored, a short toast, and hiding the soft
 * keyboard. Each helper calls getActivity(), which returns null once the fragment is detached.
 */
package com.y.shopmallproject.shop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.ui.LoginActivity;

public class BaseFragment extends Fragment {

    /**
     * 获取登录信息表示
     */
    public String getLoginToken(boolean isPop) {
        String token = SharePreferenceUtil.getInstance(getActivity()).getLoginToken();
        // A null or empty token starts LoginActivity with the extra "in" set to true. That empty
        // token is still returned, so callers must check it themselves.
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("in", true));
            // With isPop set, the host activity is also finished, so the login screen replaces it
            // rather than stacking above it.
            if (isPop) {
                getActivity().finish();
            }
        }
        return token;
    }

    /**
     * 显示toast消息提醒
     */
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 隐藏键盘
     */
    public void hideSoft(IBinder token) {
        // A null window token means there is no window to hide the keyboard from, so the call is
        // skipped.
        if (token != null) {
            Log.d("InputMethod", "hide soft");
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
