/*
 * Opens the Yeepay card payment screen with the order fields as intent extras, then turns the
 * intent it returns into a PayStatusListener outcome. The opening activity's onActivityResult has
 * to pass results for YEEPAY_REQUEST_CODE to yeepayCallback, or the listener is never told.
 */
package com.mirevo.gamecenter.sdk;

import android.app.Activity;
import android.content.Intent;

import com.mirevo.gamecenter.netconnect.listener.PayStatusListener;

import stub.billing.YeepayPayActivity;

/**
 * 易宝充值卡支付：打开易宝支付页面，结果由GamePayActivity.onActivityResult交给yeepayCallback
 */
public class YeepayService {

	/**
	 * Request code that onActivityResult matches to route the Yeepay result to yeepayCallback.
	 */
	public static final int YEEPAY_REQUEST_CODE = 1;

	public static void showYeepayPage(Activity activity, String amount,
			String name, String desc, String channel, String orderNo) {
		Intent intent = new Intent(activity, YeepayPayActivity.class);
		intent.putExtra(YeepayPayActivity.EXTRA_AMOUNT, amount);
		intent.putExtra(YeepayPayActivity.EXTRA_NAME, name);
		intent.putExtra(YeepayPayActivity.EXTRA_DESC, desc);
		intent.putExtra(YeepayPayActivity.EXTRA_CHANNEL, channel);
		intent.putExtra(YeepayPayActivity.EXTRA_ORDER_NO, orderNo);
		activity.startActivityForResult(intent, YEEPAY_REQUEST_CODE);
	}

	public static void yeepayCallback(Intent data, PayStatusListener listener) {
		if (data == null) {
			// 支付页面被关闭
			listener.onPayCancel();
		} else if ("SUCCESS".equals(data.getStringExtra(YeepayPayActivity.RESULT_STATUS))) {
			listener.onPaySuccess();
		} else {
			// Any status other than exactly SUCCESS, a missing one included, ends here, with the
			// RESULT_CODE extra, possibly null, as the reason.
			listener.onPayFailed(data.getStringExtra(YeepayPayActivity.RESULT_CODE));
		}
	}
}
