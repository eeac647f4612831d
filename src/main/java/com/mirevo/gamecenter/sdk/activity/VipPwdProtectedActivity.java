/*
 * Back returns RESULT_OK to the opener before finishing, instead of the default cancel result.
 */
package com.mirevo.gamecenter.sdk.activity;

/**
 * VIP用户付款成功后的密码保护页面；关闭时返回结果给GamePayActivity(请求码13)，支付页面随之关闭
 */
public class VipPwdProtectedActivity extends PwdProtectedActivity {

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}
}
