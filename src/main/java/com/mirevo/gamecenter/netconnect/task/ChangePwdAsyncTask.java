/*
 * Posts a password change once and reports through a Handler. On errNO 0 it sends what 15 carrying
 * sourcePwd; otherwise it sends what 16 carrying the server's errMsg, or a fixed text when the
 * request or parsing throws.
 */
package com.mirevo.gamecenter.netconnect.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.mirevo.gamecenter.netconnect.util.HttpUtil;

import java.util.Map;

import org.json.JSONObject;

public class ChangePwdAsyncTask extends AsyncTask<Map<String, String>, Void, Void>{
	
	private Handler handler;
	private String postUrl;
	
	/**
	 * Sent back in the success message instead of being read from the reply, so the receiver gets
	 * the value the caller supplied.
	 */
	private String sourcePwd;
	public ChangePwdAsyncTask(Handler handler, String postUrl, String sourcePwd) {
		this.handler = handler;
		this.postUrl = postUrl;
		this.sourcePwd = sourcePwd;
		
	}
	@Override
	protected Void doInBackground(Map<String, String>... map) {
		
		try {
			String responText = HttpUtil.doHttpPost(map[0], postUrl);
			JSONObject jObject = new JSONObject(responText);
			// getInt throws when errNO is missing, which leads to the fixed-text 16 message.
			if(jObject.getInt("errNO")==0) {
				// 修改密码成功
				Message msg = new Message();
				msg.what = 15;
				msg.obj = sourcePwd;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 16;
				msg.obj = jObject.getString("errMsg");
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 16;
			msg.obj = "网络异常或服务器无响应";
			handler.sendMessage(msg);
		}
		
		return null;
		
	}

}
