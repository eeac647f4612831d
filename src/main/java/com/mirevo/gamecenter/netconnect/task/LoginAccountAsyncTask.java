/*
 * Logs in by posting the credential map, with up to three attempts, and then sends exactly one
 * Handler message. On errNO 0 it saves the username and sourcePwd through Util, parses the user
 * object into a UserInfo, and sends what 1 with a map holding the listener and the info. errNO
 * -100 sends -2, and any other errNO sends -1. For example, a timeout followed by errNO -100 sends
 * what -2 after one 500 ms pause.
 */
package com.mirevo.gamecenter.netconnect.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.mirevo.gamecenter.netconnect.bean.UserInfo;
import com.mirevo.gamecenter.netconnect.listener.AccountStatusListener;
import com.mirevo.gamecenter.netconnect.util.HttpUtil;
import com.mirevo.gamecenter.netconnect.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginAccountAsyncTask extends AsyncTask<Map<String, String>, Void, Void> {

    private Context context;
    private Handler handler;
    private String postUrl;

    private AccountStatusListener listener;

    private String sourcePwd;

    public LoginAccountAsyncTask(Context context,
                                 Handler handler,
                                 String postUrl,
                                 String sourcePwd,
                                 AccountStatusListener listener) {
        this.context = context;
        this.handler = handler;
        this.postUrl = postUrl;
        this.sourcePwd = sourcePwd;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Map<String, String>... map) {
        Message msg = new Message();
        // By default obj is the listener alone, and only the success path replaces it with a map,
        // so the type of obj depends on what.
        msg.obj = listener;
        for (int i = 0; i < 3; i++) {
            try {
                String responText = HttpUtil.doHttpPost(map[0], postUrl);
                JSONObject jObject = new JSONObject(responText);
                int errorNo = jObject.getInt("errNO");
                if (errorNo == 0) {
                    // 登录成功
                    // 保存用户信息
                    Util.saveUserName(context, map[0].get("username"), sourcePwd);

                    msg.what = 1;
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserId(jObject.getJSONObject("user").getInt("id"));
                    userInfo.setUsername(jObject.getJSONObject("user").getString("username"));
                    userInfo.setNick(jObject.getJSONObject("user").getString("nick"));
                    userInfo.setTime(jObject.getJSONObject("user").getLong("time"));
                    userInfo.setSign(jObject.getJSONObject("user").getString("token"));

                    Map<String, Object> res = new HashMap<>();
                    res.put("listener", listener);
                    res.put("info", userInfo);

                    msg.obj = res;
                } else if (errorNo == -100) {
                    msg.what = -2;
                } else {
                    msg.what = -1;
                }
                // Any parsed errNO ends the loop, so only exceptions lead to another attempt.
                break;
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                // After three exceptions what becomes -1 and obj is still the listener, even if an
                // earlier attempt had set what to 1 before it threw.
                if (i == 2) {
                    msg.what = -1;
                }
            }
        }
        handler.sendMessage(msg);
        return null;
    }
}
