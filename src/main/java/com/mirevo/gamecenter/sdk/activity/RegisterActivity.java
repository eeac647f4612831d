/*
 * Checks the two input fields, then passes them to NetConnectService.doRegisterAccount with the
 * listener from getListener and waits for the reply on its handler. Subclasses change the layout
 * and listener by overriding getLayoutId and getListener. On reply 1 the handler stores the new
 * user id in preferences and in GameCenterService, reports register and then login to the
 * listener, starts the push service and finishes with result 12; replies -1 and -2 only reach the
 * listener carried in msg.obj.
 */
package com.mirevo.gamecenter.sdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mirevo.gamecenter.netconnect.NetConnectService;
import com.mirevo.gamecenter.netconnect.bean.UserInfo;
import com.mirevo.gamecenter.netconnect.listener.AccountStatusListener;
import com.mirevo.gamecenter.sdk.GameCenterService;
import com.mirevo.gamecenter.sdk.R;
import com.mirevo.gamecenter.sdk.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页：注册并登录；成功时返回结果码12，让打开它的登录页也关闭（FirstLoginActivity 沿用此流程）
 */
public class RegisterActivity extends Activity {

	/**
	 * Default source of the listener handed to the server call; FirstLoginActivity returns its own
	 * static field instead.
	 */
	public static AccountStatusListener listener = null;
	private EditText mUsername;
	private EditText mPassword;
	private ProgressDialog mProgress;

	/**
	 * Used by onCreate before any view is looked up, so the layout it names must contain
	 * username_et, login_password_et and register_login_btn; register_back_btn may be absent.
	 */
	protected int getLayoutId() {
		return R.layout.gamecenter_register;
	}

	protected AccountStatusListener getListener() {
		return listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		mUsername = (EditText) findViewById(R.id.username_et);
		mPassword = (EditText) findViewById(R.id.login_password_et);
		Button registerBtn = (Button) findViewById(R.id.register_login_btn);
		registerBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The keyboard is hidden before validation, so it is gone even when a toast
				// reports an empty field.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);

				String username = mUsername.getText().toString();
				String password = mPassword.getText().toString();
				// TextUtils.isEmpty treats null and an empty string alike; input of only spaces
				// passes and goes to the server.
				if (TextUtils.isEmpty(username)) {
					Toast.makeText(RegisterActivity.this, "账号必须填写", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(password)) {
					Toast.makeText(RegisterActivity.this, "密码必须填写", Toast.LENGTH_SHORT).show();
				} else {
					mProgress = ProgressDialog.show(RegisterActivity.this, "51游戏中心", "注册中…", false, true);
					// The handler reads its listener back out of msg.obj, not from the static
					// field.
					NetConnectService.doRegisterAccount(getApplicationContext(), handler, username, password, getListener());
				}
			}
		});

		// 首次登录页没有返回按钮
		Button backBtn = (Button) findViewById(R.id.register_back_btn);
		if (backBtn != null) backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Bound to the main looper when the activity is constructed, so replies run on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mProgress != null) {
				mProgress.dismiss();
			}

			// Codes -1 and -2 carry just the listener in msg.obj; code 1 carries a map holding
			// listener and info.
			if (msg.what == -1) {
				((AccountStatusListener) msg.obj).onFailed();
			} else if (msg.what == -2) {
				((AccountStatusListener) msg.obj).onRegisterAccountExists();
			} else if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				Map<String, Object> resMap = (HashMap<String, Object>) msg.obj;
				AccountStatusListener listener = (AccountStatusListener) resMap.get("listener");
				UserInfo info = (UserInfo) resMap.get("info");

				// The id is stored before any callback runs, so a listener that reads
				// Util.getUserID already sees the new value.
				Util.saveUserID(getApplicationContext(), String.valueOf(info.getUserId()));
				GameCenterService.userId = String.valueOf(info.getUserId());
				GameCenterService.userName = info.getUsername();

				// Register is reported before login, both with the same UserInfo.
				listener.onRegisterSuccess(info);
				listener.onLoginSuccess(info);
				GameCenterService.startPushNotificationService(getApplicationContext());
				setResult(12);// 登录页收到后也关闭
				finish();
			}
		}
	};

}
