/*
 * Pays through Alipay in two stages: a statistics call sends the order to the server and gets back
 * the signed order, then the Alipay client runs with it and its status string is mapped to one of
 * three PayStatusListener outcomes. A server failure skips the client and goes straight to
 * onPayFailed with the server's message.
 */
package com.mirevo.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mirevo.gamecenter.netconnect.NetConnectService;
import com.mirevo.gamecenter.netconnect.bean.AlipayStatisticsInfo;
import com.mirevo.gamecenter.netconnect.listener.PayStatusListener;
import com.mirevo.gamecenter.netconnect.listener.StatisticsStatusListener;

import stub.billing.AlipayClient;

/**
 * 支付宝支付：从服务器取得签名订单(content, sign)，交给支付宝客户端，结果在主线程回调给PayStatusListener
 */
public class AliPayService {

	public static void showAlipayPage(final Activity activity, String subject,
			String body, String amount, final PayStatusListener listener) {
		// Created before the network call so both callbacks post to the same main-looper queue,
		// whatever thread NetConnectService calls them on.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		// The order number is read from GameCenterService.OrderNum51 as it stands when this method
		// runs.
		NetConnectService.callAlipayStatistics(GameCenterService.OrderNum51,
				subject, body, amount,
				new StatisticsStatusListener.AlipayStatisticsStatusListener() {

					@Override
					public void onSuccess(AlipayStatisticsInfo data) {
						// 在后台线程调用支付宝客户端（阻塞直到用户付款或取消）
						final String status = AlipayClient.pay(activity, data.content, data.sign);
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								// Any status other than PAID or CANCELLED, null included, is
								// handed to onPayFailed as the reason; equals is called on the
								// constants, so a null status does not throw here.
								if (AlipayClient.PAID.equals(status)) {
									listener.onPaySuccess();
								} else if (AlipayClient.CANCELLED.equals(status)) {
									listener.onPayCancel();
								} else {
									listener.onPayFailed(status);
								}
							}
						});
					}

					// This no-argument success carries no signed order, so no payment starts and
					// the listener hears nothing.
					@Override
					public void onSuccess() {
					}

					@Override
					public void onFailed(final String msg) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								listener.onPayFailed(msg);
							}
						});
					}
				});
	}
}
