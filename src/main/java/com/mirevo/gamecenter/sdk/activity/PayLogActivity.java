/*
 * Shows the current user's payment records in a list. onCreate wires the title bar, attaches an
 * adapter to the list, then asks NetConnectService for the records of GameCenterService.appKey and
 * userId. The reply arrives as a Message on the handler, which either swaps in the returned list
 * and refreshes the adapter or shows a toast. The adapter reads payInfoList on every call, so
 * replacing the field is enough for the list to show new data.
 */
package com.mirevo.gamecenter.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevo.gamecenter.netconnect.NetConnectService;
import com.mirevo.gamecenter.netconnect.bean.PayInfo;
import com.mirevo.gamecenter.sdk.GameCenterService;
import com.mirevo.gamecenter.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 */
public class PayLogActivity extends Activity {

	/**
	 * Starts empty so the list has zero rows until the server answers; the handler replaces this
	 * reference rather than filling it.
	 */
	private List<PayInfo> payInfoList = new ArrayList<PayInfo>();
	private PayInfoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamecenter_pay_info);

		Button leftBtn = (Button) findViewById(R.id.titlebar_leftbtn);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView titleView = (TextView) findViewById(R.id.titleView);
		titleView.setText("充值记录");

		ListView listView = (ListView) findViewById(R.id.list_view);
		adapter = new PayInfoAdapter();
		listView.setAdapter(adapter);

		// Sent after the adapter is attached, so a reply can call notifyDataSetChanged on it.
		NetConnectService.getPayInfo(handler, GameCenterService.appKey, GameCenterService.userId);
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				// msg.obj is cast without a check; the adapter then indexes this list directly.
				payInfoList = (List<PayInfo>) msg.obj;
				adapter.notifyDataSetChanged();
				break;
			case 21:
				Toast.makeText(getApplicationContext(), "获取充值记录失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	private class PayInfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return payInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return payInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Position serves as the id, so ids shift whenever the list is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when there is no recycled row; every field is set below, so a reused
			// row keeps no old text.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.include_gamecenter_pay_info_item, parent, false);
			}
			// Pay type is compared as a string with PAYTYPE_CARD_TYPE; any other value, null
			// included, shows the Alipay label.
			PayInfo info = payInfoList.get(position);
			((TextView) convertView.findViewById(R.id.order_id_tv)).setText(info.getOrderId());
			((TextView) convertView.findViewById(R.id.submit_time_tv)).setText(info.getSubmitTime());
			((TextView) convertView.findViewById(R.id.amount_tv)).setText(info.getAmount());
			((TextView) convertView.findViewById(R.id.pay_type_tv)).setText(
					String.valueOf(GameCenterService.PAYTYPE_CARD_TYPE).equals(info.getPayType()) ? "充值卡" : "支付宝");
			String status;
			// Only the success and failed codes get their own label; every other status shows as
			// unpaid.
			switch (info.getPaystatus()) {
			case GameCenterService.PAYSTATUS_SUCESSPAY_TYPE:
				status = "支付成功";
				break;
			case GameCenterService.PAYSTATUS_FAILED_TYPE:
				status = "支付失败";
				break;
			default:
				status = "未支付";
				break;
			}
			((TextView) convertView.findViewById(R.id.pay_status_tv)).setText(status);
			return convertView;
		}
	}
}
