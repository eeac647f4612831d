/*
 * Uploads stored event data once. On errNO 0 it deletes every row from the shared GameDBHelper
 * table; any other reply, or an exception, leaves the rows in place.
 */
package com.mirevo.gamecenter.netconnect.task;

import android.content.Context;
import android.os.AsyncTask;

import com.mirevo.gamecenter.netconnect.db.GameDBHelper;
import com.mirevo.gamecenter.netconnect.util.HttpUtil;

import java.util.Map;

import org.json.JSONObject;

public class EventStatisticsAsyncTask extends AsyncTask<Map<String, String>, Void, Void>{


    private String postUrl;
    private Context context;

    public EventStatisticsAsyncTask(Context context, String url) {
        this.postUrl = url;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Map<String, String>... params) {
        try {
            String responseText = HttpUtil.doHttpPost(params[0], postUrl);
            JSONObject jObject = new JSONObject(responseText);
            if (jObject.getInt("errNO") == 0) {
                // clear removes all rows, including any inserted after the parameters for this
                // upload were built.
                GameDBHelper.getInstance(context).clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
