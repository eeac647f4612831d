/*
 * Posts the first parameter map to postUrl in the background and reports to an optional listener.
 * There are up to three attempts. Success needs is_success equal to "T", and its is_success,
 * content and sign fields are then copied into an AlipayStatisticsInfo. Listener callbacks run on
 * the worker thread, not the main thread.
 */
package com.mirevo.gamecenter.netconnect.task;

import android.os.AsyncTask;

import com.mirevo.gamecenter.netconnect.bean.AlipayStatisticsInfo;
import com.mirevo.gamecenter.netconnect.listener.StatisticsStatusListener;
import com.mirevo.gamecenter.netconnect.util.HttpUtil;

import java.util.Map;

import org.json.JSONObject;

public class AlipayStatisticsAsyncTask extends AsyncTask<Map<String, String>, Void, Void>{

	private String postUrl;
	/**
	 * Null when the one-argument constructor is used; every callback site checks for null, so the
	 * request is still sent.
	 */
	private StatisticsStatusListener.AlipayStatisticsStatusListener listener;

	public AlipayStatisticsAsyncTask(String url) {
		this.postUrl = url;
	}

	public AlipayStatisticsAsyncTask(String url,
			StatisticsStatusListener.AlipayStatisticsStatusListener listener) {
		this.postUrl = url;
		this.listener = listener;
		
	}

	@Override
	protected Void doInBackground(Map<String, String>... map) {

		// Exceptions retry after 500 ms; a parsed reply without is_success, or with one other than
		// T, fails at once with no retry.
		for (int i = 0; i < 3; i++) {
			try {
				String responText = HttpUtil.doHttpPost(map[0], postUrl);
				JSONObject jsonObject = new JSONObject(responText);
				if(jsonObject.has("is_success")) {
					String is_success = jsonObject.getString("is_success");
					if(is_success.equals("T")) {
						// 成功处理
						if(listener != null) {
						    AlipayStatisticsInfo data = new AlipayStatisticsInfo();
						    data.isSuccess = jsonObject.getString("is_success");
						    // getString throws if content or sign is absent. That lands in the
						    // catch and starts a retry even though is_success was T.
						    data.content = jsonObject.getString("content");
						    data.sign = jsonObject.getString("sign");
							listener.onSuccess(data);
						}
						return null;
					}
					if(listener != null) {
					    listener.onFailed("");
					}
					return null;
				} else {
				    if(listener != null) {
				        listener.onFailed("");
				    }
				    return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				// 失败进行相应的处理
				if(i==2) {
				    if(listener != null) {
				        listener.onFailed("");
				    }
				}
			}
		}
		return null;
	}
}
