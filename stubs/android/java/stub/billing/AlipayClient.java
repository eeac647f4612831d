package stub.billing;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Stand-in for the Alipay mobile payment client (the Alipay app / SDK that takes a signed order
 * and lets the user pay it). Only what AliPayService calls: pay(...) answers a result status
 * code like the client does: "9000" paid, "4000" failed, "6001" cancelled by the user.
 * It answers unpaid unless a test's own call to setPaid(true) made it pay.
 */
public class AlipayClient {

	public static final String PAID = "9000";
	public static final String FAILED = "4000";
	public static final String CANCELLED = "6001";

	private static volatile boolean paid = false;

	/** The last order content handed over. */
	public static volatile String lastContent;

	/** Test hook: whether the user pays the next orders. */
	public static void setPaid(boolean pay) {
		paid = pay;
	}

	/** Pays a signed order (the client blocks while the user pays: call it off the main thread). */
	public static String pay(Activity activity, String content, String sign) {
		lastContent = content;
		if (activity == null || TextUtils.isEmpty(content) || TextUtils.isEmpty(sign)) {
			return FAILED;
		}
		return paid ? PAID : FAILED;
	}
}
