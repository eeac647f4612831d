/*
 * Fetches payment records once and turns each element of the reply's list array into a PayInfo,
 * keeping the array's order.
 */
package com.mirevo.gamecenter.netconnect.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.mirevo.gamecenter.netconnect.bean.PayInfo;
import com.mirevo.gamecenter.netconnect.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends what 20 with a List of PayInfo, or 21 on a nonzero errNO or any exception.
 */
public class GetPayInfoAsyncTask extends AsyncTask<Map<String, String>, Void, Void> {

    private Handler handler;
    private String postUrl;

    public GetPayInfoAsyncTask(Handler handler, String postUrl) {
        this.handler = handler;
        this.postUrl = postUrl;
    }

    @Override
    protected Void doInBackground(Map<String, String>... map) {

        // Built before the try, but only the success path sends it; the failure paths send a
        // separate empty message.
        Message msg = new Message();
        try {
            String responText = HttpUtil.doHttpPost(map[0], postUrl);
            JSONObject jObject = new JSONObject(responText);
            if (jObject.getInt("errNO") == 0) {
                // 获取交易记录成功
                List<PayInfo> payInfoList = new ArrayList<>();

                // The list array must be present when errNO is 0; otherwise getJSONArray throws
                // and the 21 message is sent.
                JSONArray jArray = jObject.getJSONArray("list");
                // An empty array still gives what 20 with an empty list.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject obj = jArray.getJSONObject(i);
                    PayInfo payInfo = new PayInfo();
                    // Reply keys are ammount, ordernum51, paytype, consumetime and paystatus. A
                    // missing key, or a paystatus that is not an integer, in any element drops the
                    // whole list and sends 21, even if earlier elements parsed.
                    payInfo.setAmount(obj.getString("ammount"));
                    payInfo.setOrderId(obj.getString("ordernum51"));
                    payInfo.setPayType(obj.getString("paytype"));
                    payInfo.setSubmitTime(obj.getString("consumetime"));
                    payInfo.setPaystatus(obj.getInt("paystatus"));
                    payInfoList.add(payInfo);
                }

                msg.what = 20;
                msg.obj = payInfoList;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(21);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(21);
        }
        return null;
    }

}
