/*
 * Sends one POST of the first parameter map to postUrl in the background and ignores the reply.
 * Failures are only printed, with no retry and no callback.
 */
package com.mirevo.gamecenter.netconnect.task;

import android.os.AsyncTask;

import com.mirevo.gamecenter.netconnect.util.HttpUtil;

import java.util.Map;

public class GameAnalyticsAsyncTask extends AsyncTask<Map<String, String>, Void, Void> {

    private String postUrl;

    public GameAnalyticsAsyncTask(String url) {
        this.postUrl = url;
    }

    @Override
    protected Void doInBackground(Map<String, String>... params) {
        try {
            HttpUtil.doHttpPost(params[0], postUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
