package com.mirevo.gamecenter.netconnect.listener;

/**
 * 支付结果回调
 */
public interface PayStatusListener {

	// 支付成功
	public void onPaySuccess();

	// 支付失败
	public void onPayFailed(String failedInfo);

	// 取消支付
	public void onPayCancel();
}
