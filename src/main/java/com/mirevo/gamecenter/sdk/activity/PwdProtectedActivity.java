/*
 * Loads the server's password protection page for GameCenterService.appKey and userId into a
 * WebView, using whatever those fields hold when the activity is created.
 */
package com.mirevo.gamecenter.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirevo.gamecenter.netconnect.NetConnectService;
import com.mirevo.gamecenter.sdk.GameCenterService;
import com.mirevo.gamecenter.sdk.R;

/**
 * 密码保护页面：在webview中打开服务器上当前用户的密保页面
 */
public class PwdProtectedActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamecenter_pwd_protected);

		WebView webView = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps followed links inside this WebView rather than handing them
		// to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(NetConnectService.getPwdProtectedUrl(GameCenterService.appKey, GameCenterService.userId));
	}
}
