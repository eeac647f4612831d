/*
 * Posts once and calls onSucess whenever the request returns without throwing, whatever the reply
 * says; an exception calls onFailed instead.
 */
package com.mirevo.gamecenter.netconnect.task;

import android.os.AsyncTask;
import android.util.Log;

import com.mirevo.gamecenter.netconnect.listener.LogoutListener;
import com.mirevo.gamecenter.netconnect.util.HttpUtil;

import java.util.Map;

public class LogoutStatisticsAsyncTask extends AsyncTask<Map<String, String>, Void, Void>{
	
	/**
	 * Must be non-null, because both paths call it without a check; both calls run on the worker
	 * thread.
	 */
	private LogoutListener listener;
	private String postUrl;
	
	public LogoutStatisticsAsyncTask(String postUrl, LogoutListener listener) {
		this.postUrl = postUrl;
		this.listener = listener; 
	}

	@Override
	protected Void doInBackground(Map<String, String>... map) {
		
		try {
			String responText = HttpUtil.doHttpPost(map[0], postUrl);
			Log.i("sdk_debug", "result:"+responText);
			listener.onSucess();
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailed();
		}
		return null;
	}

}
