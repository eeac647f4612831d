/*
 * Posts once and, when the reply has a list object, sends what 11 with a map holding its qq and
 * tel strings under those same keys.
 */
package com.mirevo.gamecenter.netconnect.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.mirevo.gamecenter.netconnect.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetTelAndQQAsyncTask extends AsyncTask<Map<String, String>, Void, Void> {

    private String postUrl;
    private Handler handler;

    public GetTelAndQQAsyncTask(String postUrl, Handler handler) {
        this.postUrl = postUrl;
        this.handler = handler;
    }

    @Override
    protected Void doInBackground(Map<String, String>... map) {
        try {
            String responText = HttpUtil.doHttpPost(map[0], postUrl);
            JSONObject jObj = new JSONObject(responText);
            // A reply without list, a missing qq or tel key, or a failed request sends no message
            // at all, so the Handler receives nothing in those cases.
            if (jObj.has("list")) {
                Map<String, String> telAndQQ = new HashMap<>();
                telAndQQ.put("qq", jObj.getJSONObject("list").getString("qq"));
                telAndQQ.put("tel", jObj.getJSONObject("list").getString("tel"));
                Message msg = new Message();
                msg.what = 11;
                msg.obj = telAndQQ;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
