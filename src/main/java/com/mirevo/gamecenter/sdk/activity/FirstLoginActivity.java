/*
 * Reuses the register-and-login flow of RegisterActivity, swapping in its own layout and its own
 * static listener through the two overridden hooks.
 */
package com.mirevo.gamecenter.sdk.activity;

import android.view.KeyEvent;

import com.mirevo.gamecenter.netconnect.listener.AccountStatusListener;
import com.mirevo.gamecenter.sdk.R;

/**
 * 首次登录页（本机没有保存的账号时显示）：注册所填账号并直接用它登录
 */
public class FirstLoginActivity extends RegisterActivity {

	/**
	 * Read by getListener when the register button is pressed and by the back key, so it has to be
	 * set before either happens.
	 */
	public static AccountStatusListener listener = null;

	@Override
	protected int getLayoutId() {
		return R.layout.gamecenter_first_login;
	}

	@Override
	protected AccountStatusListener getListener() {
		return listener;
	}

	// 返回键关闭登录页
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back tells the listener the page closed before finishing, instead of the default back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			listener.onLoginPageClose();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
