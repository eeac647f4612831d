package stub.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Yeepay pay page (the Yeepay SDK's activity where the user enters a mobile
 * recharge card for an order). Started for a result with the order extras (amount, name, desc,
 * channel, orderNo); it answers a result Intent with status "SUCCESS" or "FAIL" and a code.
 * It answers unpaid unless a test's own call to setPaid(true) made it pay.
 */
public class YeepayPayActivity extends Activity {

	public static final String EXTRA_AMOUNT = "amount";
	public static final String EXTRA_NAME = "name";
	public static final String EXTRA_DESC = "desc";
	public static final String EXTRA_CHANNEL = "channel";
	public static final String EXTRA_ORDER_NO = "orderNo";
	public static final String RESULT_STATUS = "status";
	public static final String RESULT_CODE = "code";

	private static volatile boolean paid = false;

	/** Test hook: whether the user pays the next orders. */
	public static void setPaid(boolean pay) {
		paid = pay;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent order = getIntent();
		Intent result = new Intent();
		result.putExtra(EXTRA_ORDER_NO, order.getStringExtra(EXTRA_ORDER_NO));
		result.putExtra(EXTRA_AMOUNT, order.getStringExtra(EXTRA_AMOUNT));
		if (TextUtils.isEmpty(order.getStringExtra(EXTRA_ORDER_NO))
				|| TextUtils.isEmpty(order.getStringExtra(EXTRA_AMOUNT))) {
			result.putExtra(RESULT_STATUS, "FAIL");
			result.putExtra(RESULT_CODE, "-2");
		} else if (paid) {
			result.putExtra(RESULT_STATUS, "SUCCESS");
			result.putExtra(RESULT_CODE, "0");
		} else {
			result.putExtra(RESULT_STATUS, "FAIL");
			result.putExtra(RESULT_CODE, "-1");
		}
		setResult(RESULT_OK, result);
		finish();
	}
}
