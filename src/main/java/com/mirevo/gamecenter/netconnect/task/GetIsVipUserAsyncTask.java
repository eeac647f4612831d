/*
 * Posts once and always sends exactly one Handler message with what 11, putting the server's errNO
 * in arg1.
 */
package com.mirevo.gamecenter.netconnect.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mirevo.gamecenter.netconnect.util.HttpUtil;

import java.util.Map;

import org.json.JSONObject;

public class GetIsVipUserAsyncTask extends AsyncTask<Map<String, String>, Void, Void> {

    private String postUrl;
    private Handler handler;

    public GetIsVipUserAsyncTask(String postUrl, Handler handler) {
        this.postUrl = postUrl;
        this.handler = handler;
    }

    @Override
    protected Void doInBackground(Map<String, String>... map) {
        try {
            String responText = HttpUtil.doHttpPost(map[0], postUrl);
            Log.i("sdk_debug", "GetIsVipUserAsyncTask :" + responText);
            JSONObject jObject = new JSONObject(responText);
            
            // Any exception, including a reply without errNO, sends arg1 -1 instead. The receiver
            // therefore sees -1 both for a local failure and for a server errNO of -1.
            int errorNo = jObject.getInt("errNO");
            
            Message msg = new Message();
            msg.what = 11;
            msg.arg1 = errorNo;
            handler.sendMessage(msg);
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 11;
            msg.arg1 = -1;
            handler.sendMessage(msg);
            e.printStackTrace();
        }
        return null;
    }
}
