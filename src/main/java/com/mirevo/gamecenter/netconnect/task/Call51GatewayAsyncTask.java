/*
 * Posts the first parameter map to postUrl once in the background and only logs the reply or the
 * error. Nothing reaches the caller, and there is no retry.
 */
package com.mirevo.gamecenter.netconnect.task;

import android.os.AsyncTask;
import android.util.Log;

import com.mirevo.gamecenter.netconnect.util.HttpUtil;

import java.util.Map;

public class Call51GatewayAsyncTask extends AsyncTask<Map<String, String>, Void, Void>{

	private String postUrl;

	public Call51GatewayAsyncTask(String url) {
		this.postUrl = url;
	}
	@Override
	protected Void doInBackground(Map<String, String>... map) {

		try {
			String responText = HttpUtil.doHttpPost(map[0], postUrl);
			Log.i("sdk_debug", "Call51GatewayAsyncTask:"+responText+" url:"+postUrl);
		} catch (Exception e) {
			Log.i("sdk_debug", "Call51GatewayAsyncTask error:");
			e.printStackTrace();
		}
		return null;
	}
}
