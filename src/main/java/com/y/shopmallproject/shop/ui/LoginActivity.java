/*
 * Signs the user in with an account and password, or starts QQ or WeChat authorization. onCreate
 * wires the close, QQ, WeChat and two link views, then builds the third-party SDK clients that the
 * QQ and WeChat handlers rely on. Password login checks the inputs, privacy consent and a locally
 * stored cancelled account before calling ShopApi.login, then caches the returned user through
 * SharePreferenceUtil and opens MainActivity. QQ results come back through onActivityResult into
 * loginListener, which hands the token to ThirdLoginModel. The QQ client is a static shared by
 * every instance, and each instance logs it out in onDestroy.
 */
package com.y.shopmallproject.shop.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hjf.yaoxuangou.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.y.shopmallproject.MainActivity;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.UserInfo;
import com.y.shopmallproject.shop.model.ThirdLoginModel;
import com.y.shopmallproject.shop.ui.base.BaseActivity;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * ARouter registers this screen under this path, so other modules can open it by path instead of
 * by class.
 */
@Route(path = "/main/login")
public class LoginActivity extends BaseActivity {
	/**
	 * These xUtils-injected views are used right after setContentView in onCreate, so injection
	 * must already have happened by then.
	 */
	@ViewInject(R.id.web_click)
	TextView forgetPwd;
	@ViewInject(R.id.close)
	TextView close;
	@ViewInject(R.id.tv_beian)
	TextView tvBeian;
	@ViewInject(R.id.user_name)
	EditText userName;
	@ViewInject(R.id.password)
	EditText password;
	@ViewInject(R.id.check_yinsi)
	CheckBox check_yinsi;
	@ViewInject(R.id.QQlogin)
	ImageView QQlogin;
	@ViewInject(R.id.wxLogin)
	ImageView wxLogin;
	@ViewInject(R.id.tv_login_yinsi)
	TextView tv_login_yinsi;
	/**
	 * WeChat client set in initThirdLogin; onWxLogin uses it without a null check.
	 */
	private IWXAPI api;

	// QQ
	private static Tencent mTencent;
	/**
	 * Starts false, and every assignment shown sets it to false after a login request.
	 */
	private boolean isServerSideLogin;

	/**登录加载UI*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		QQlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onQQClickLogin();
			}
		});
		wxLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onWxLogin();
			}
		});
		// Opens the filing record page with an ACTION_VIEW intent, so whichever browser handles it
		// shows the page.
		tvBeian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse("https://beian.miit.gov.cn/"));
				startActivity(intent);
			}
		});
		//打开隐私政策链接
		tv_login_yinsi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse("https://app.example/static/home/private.html"));
				startActivity(intent);
			}
		});
		// Must run before any QQ or WeChat click, since those handlers dereference mTencent and
		// api; the listeners set above cannot fire until onCreate returns.
		initThirdLogin();
	}

	/**
	 * 初始化第三方登录
	 */
	public void initThirdLogin(){
		// Created once per process with the application context and then reused, so a later
		// LoginActivity keeps the same session object.
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		}
		//注册微信
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	public  EditText getUserName() {
		return userName;
	}

	public  EditText getPassword() {
		return password;
	}

	public void onRegisterClick(View view) {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}

	public void forgetPwd(View view) {
		Intent intent = new Intent(this, FindPwdActivity.class);
		startActivity(intent);
	}

	/**
	 * Set by onLoginClick to the trimmed user name; saveCache stores it as the phone number, so it
	 * only holds a real value after a login attempt.
	 */
	String user = "";

	/**
	 * 登录
	 */
	public void onLoginClick(View view) {
		// Checks run in order: user name, password, consent box, then the cancelled-account match;
		// the first failure shows its toast and stops.
		user = getUserName().getText().toString().trim();
		if (TextUtils.isEmpty(user)) {
			showToastInfo("请输入用户名/邮箱/手机号");
			return;
		}
		String pass = getPassword().getText().toString().trim();
		if (TextUtils.isEmpty(pass)) {
			showToastInfo( "请输入密码");
			return;
		}
		if(!(check_yinsi.isChecked())){
			showToastInfo( "请阅读并同意《隐私政策》");
			return;
		}else if (Objects.equals(SharePreferenceUtil.getInstance(this).getzhuxiaozhanghao(), user)){
			showToastInfo( "账号已被注销，无法登录");
			return;
		}
		ShopApi.login(user,pass, new JsonResponseResolverCallback<UserInfo>
				(UserInfo.class) {
			@Override
			protected void onRequestFailure(int status, String msg) {
				showToastInfo(msg);
			}

			@Override
			protected void onDataSuccess(UserInfo respond, String result, String msg) {
                // A null user skips caching, but MainActivity still opens and this screen still
                // finishes.
                if (respond!=null){
					saveCache(respond);
                }
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				finish();
			}
			@Override
			protected void onDataError(int errorCode, String msg) {
				showToastInfo(msg);
			}
		});
	}

	public void saveCache(UserInfo data) {
		// Each setter returns the preference helper, which lets the calls chain; getUserinfo() is
		// read once per field and must not be null.
		SharePreferenceUtil.getInstance(this).setLoginToken(data.login_token)
				.setName(data.getUserinfo().nickname)
				.setAvatar(data.getUserinfo().avatar)
				.setMoney(data.getUserinfo().money)
				.setScore(data.getUserinfo().score)
				.setLevelStr(data.getUserinfo().level_str)
				.setUserType(data.getUserinfo().type)
				.setFreeze(data.getUserinfo().freeze)
				.setMobile(data.getUserinfo().mobile);
		SharePreferenceUtil.getInstance(this).setTel(user);
	}
	//QQ登录回调
	IUiListener loginListener = new IUiListener() {
		@Override
		public void onComplete(Object o) {
			Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			try {
				JSONObject response = new JSONObject(o.toString());
				ThirdLoginModel.initOpenidAndToken(mTencent,response);
				//重新获取用户信息
				 ThirdLoginModel.updateUserInfo(mContext,mTencent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(UiError uiError) {
			Log.d("SDKQQAgentPref", "uiError"+uiError.errorMessage);
		}

		@Override
		public void onCancel() {
			Log.d("SDKQQAgentPref", "onCancel");
		}
	};

	/**
	 * With no valid session it starts a fresh login; with a valid one it either logs out and logs
	 * in again (server-side flag set) or logs out and refreshes the user info.
	 */
	private void onQQClickLogin() {
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
			isServerSideLogin = false;
			Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
		} else {
			if (isServerSideLogin) { // Server-Side 模式的登陆, 先退出，再进行SSO登陆
				mTencent.logout(this);
				mTencent.login(this, "all", loginListener);
				isServerSideLogin = false;
				Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
				return;
			}
			mTencent.logout(this);
			//重新获取用户信息
			ThirdLoginModel.updateUserInfo(this,mTencent);
		}
	}
	//微信登录
	public void onWxLogin() {
		final SendAuth.Req req = new SendAuth.Req();
		// WeChat returns the state value unchanged with its reply, so the receiver can match the
		// reply to this request.
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_微信登录";
		api.sendReq(req);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ 登录与 API 请求的返回码
		if (requestCode == 11101||requestCode== 10102){
			// Only these two request codes go to the QQ SDK, which then calls back into
			// loginListener; the other codes only reach super.
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Because mTencent is static, destroying this screen also ends the QQ session for any
		// other LoginActivity instance.
		mTencent.logout(this);
	}
}
