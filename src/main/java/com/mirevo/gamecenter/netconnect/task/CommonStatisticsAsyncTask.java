/*
 * Posts the first parameter map up to three times in the background and reports to an optional
 * StatisticsStatusListener. errNO 0 calls onSuccess and stops. A nonzero errNO or an exception
 * moves on to the next attempt, and only a failure on the third attempt calls onFailed. For
 * example, an exception, then errNO 5, then errNO 0 gives a single onSuccess.
 */
package com.mirevo.gamecenter.netconnect.task;

import android.os.AsyncTask;

import com.mirevo.gamecenter.netconnect.listener.StatisticsStatusListener;
import com.mirevo.gamecenter.netconnect.util.HttpUtil;

import java.util.Map;

import org.json.JSONObject;

public class CommonStatisticsAsyncTask extends AsyncTask<Map<String, String>, Void, Void> {

    private String postUrl;
    private StatisticsStatusListener listener;

    public CommonStatisticsAsyncTask(String url) {
        this.postUrl = url;
    }

    public CommonStatisticsAsyncTask(String url, StatisticsStatusListener listener) {
        this.postUrl = url;
        this.listener = listener;

    }

    @Override
    protected Void doInBackground(Map<String, String>... map) {

        for (int i = 0; i < 3; i++) {
            try {
                String responText = HttpUtil.doHttpPost(map[0], postUrl);
                JSONObject jsonObject = new JSONObject(responText);
                // A reply without errNO goes to the next attempt without pausing, and on the third
                // attempt it ends with no callback at all.
                if (jsonObject.has("errNO")) {
                    int errNO = jsonObject.getInt("errNO");
                    if (errNO == 0) {
                        // 成功处理
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        return null;
                    } else {
                        // 失败进行相应的处理
                        if (i == 2) {
                            if (listener != null) {
                                listener.onFailed("");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // Only exceptions wait 500 ms before the next attempt; a nonzero errNO retries
                    // at once.
                    Thread.sleep(500);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                // 失败进行相应的处理
                if (i == 2) {
                    if (listener != null) {
                        listener.onFailed("");
                    }
                }
            }
        }
        return null;
    }

}
