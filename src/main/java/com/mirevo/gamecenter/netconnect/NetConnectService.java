package com.mirevo.gamecenter.netconnect;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.mirevo.gamecenter.netconnect.bean.GameEvent;
import com.mirevo.gamecenter.netconnect.bean.PushNotificationInfo;
import com.mirevo.gamecenter.netconnect.db.GameDBHelper;
import com.mirevo.gamecenter.netconnect.listener.AccountStatusListener;
import com.mirevo.gamecenter.netconnect.listener.LogoutListener;
import com.mirevo.gamecenter.netconnect.listener.PushNotificationListener;
import com.mirevo.gamecenter.netconnect.listener.StatisticsStatusListener;
import com.mirevo.gamecenter.netconnect.task.AlipayStatisticsAsyncTask;
import com.mirevo.gamecenter.netconnect.task.Call51GatewayAsyncTask;
import com.mirevo.gamecenter.netconnect.task.ChangePwdAsyncTask;
import com.mirevo.gamecenter.netconnect.task.CommonStatisticsAsyncTask;
import com.mirevo.gamecenter.netconnect.task.EventStatisticsAsyncTask;
import com.mirevo.gamecenter.netconnect.task.GameAnalyticsAsyncTask;
import com.mirevo.gamecenter.netconnect.task.GetIsVipUserAsyncTask;
import com.mirevo.gamecenter.netconnect.task.GetPayInfoAsyncTask;
import com.mirevo.gamecenter.netconnect.task.GetTelAndQQAsyncTask;
import com.mirevo.gamecenter.netconnect.task.LoginAccountAsyncTask;
import com.mirevo.gamecenter.netconnect.task.LogoutStatisticsAsyncTask;
import com.mirevo.gamecenter.netconnect.util.HttpUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏中心服务器接口：每个调用组装参数并启动对应的 task
 */
public class NetConnectService {

    /** 游戏中心服务器地址（唯一的服务器设置） */
    public static String BASE_URL = "http://localhost:18051/";

    private static String appKey = "";
    private static String channelId = "";
    private static String channelName = "";
    private static String serialNo = "";

    public static void initParams(String appKey, String channelId, String channelName, String serialNo) {
        NetConnectService.appKey = appKey;
        NetConnectService.channelId = channelId;
        NetConnectService.channelName = channelName;
        NetConnectService.serialNo = serialNo;
    }

    // 公共参数
    private static Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("appkey", appKey);
        map.put("channelid", channelId);
        map.put("channelname", channelName);
        map.put("serialno", serialNo);
        return map;
    }

    /** 在线数统计：记入事件表，并上报表中全部事件 */
    @SuppressWarnings("unchecked")
    public static void submitOnlinePNum(Context context, String userName) {
        String now = String.valueOf(System.currentTimeMillis());
        GameEvent event = new GameEvent();
        event.setEventType("online");
        event.setEventId("online");
        event.setEventName("在线人数");
        event.setRelationPage("");
        event.setCount("1");
        event.setStartTime(now);
        event.setEndTime(now);
        event.setRemark("");
        event.setUsername(userName);
        GameDBHelper db = GameDBHelper.getInstance(context);
        db.insertGameEvent(event);

        JSONArray events = new JSONArray();
        try {
            List<GameEvent> all = db.getAllGameEvent();
            for (GameEvent e : all) {
                JSONObject obj = new JSONObject();
                obj.put("eventType", e.getEventType());
                obj.put("eventId", e.getEventId());
                obj.put("eventName", e.getEventName());
                obj.put("relationPage", e.getRelationPage());
                obj.put("count", e.getCount());
                obj.put("startTime", e.getStartTime());
                obj.put("endTime", e.getEndTime());
                obj.put("remark", e.getRemark());
                obj.put("username", e.getUsername());
                events.put(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = params();
        map.put("events", events.toString());
        new EventStatisticsAsyncTask(context, BASE_URL + "event/upload").execute(map);
    }

    private static Map<String, String> accountParams(String userId, String userName, String gameName,
            String state, String level, String serverName) {
        Map<String, String> map = params();
        map.put("userid", userId);
        map.put("username", userName);
        map.put("gamename", gameName);
        map.put("state", state);
        map.put("level", level);
        map.put("servername", serverName);
        return map;
    }

    /** 登录/等级更新统计 */
    @SuppressWarnings("unchecked")
    public static void doLoginAccountStatistics(String userId, String userName, String gameName,
            String state, String level, String serverName) {
        new CommonStatisticsAsyncTask(BASE_URL + "stat/login")
                .execute(accountParams(userId, userName, gameName, state, level, serverName));
    }

    /** 注销统计 */
    @SuppressWarnings("unchecked")
    public static void doLogoutAccountStatistics(LogoutListener listener, String userId, String userName,
            String gameName, String state, String level, String serverName) {
        new LogoutStatisticsAsyncTask(BASE_URL + "stat/logout", listener)
                .execute(accountParams(userId, userName, gameName, state, level, serverName));
    }

    /** 创建/更新游戏昵称 */
    @SuppressWarnings("unchecked")
    public static void callCreateUserNick(String userId, String userName, String gameName, String serverName,
            String role, String nickname, String level) {
        Map<String, String> map = params();
        map.put("userid", userId);
        map.put("username", userName);
        map.put("gamename", gameName);
        map.put("servername", serverName);
        map.put("role", role);
        map.put("nickname", nickname);
        map.put("level", level);
        new CommonStatisticsAsyncTask(BASE_URL + "stat/nick").execute(map);
    }

    private static Map<String, String> payParams(String gamenum51, String ordernum, String paytype,
            String paychannel, String userId, String userName, String gameName, String serverName,
            String ammount, String actualammount, String paystatus) {
        Map<String, String> map = params();
        map.put("gamenum51", gamenum51);
        map.put("ordernum", ordernum);
        map.put("paytype", paytype);
        map.put("paychannel", paychannel);
        map.put("userid", userId);
        map.put("username", userName);
        map.put("gamename", gameName);
        map.put("servername", serverName);
        map.put("ammount", ammount);
        map.put("actualammount", actualammount);
        map.put("paystatus", paystatus);
        return map;
    }

    /** 支付统计（下单前） */
    @SuppressWarnings("unchecked")
    public static void callGamePayYeepayStatistics(String gamenum51, String ordernum, String paytype,
            String paychannel, String userId, String userName, String gameName, String serverName,
            String ammount, String actualammount, String paystatus, String serverId, String callbackInfo,
            StatisticsStatusListener listener) {
        Map<String, String> map = payParams(gamenum51, ordernum, paytype, paychannel, userId, userName,
                gameName, serverName, ammount, actualammount, paystatus);
        map.put("serverid", serverId);
        map.put("callbackinfo", callbackInfo);
        new CommonStatisticsAsyncTask(BASE_URL + "pay/statistics", listener).execute(map);
    }

    /** 更新支付统计（支付结果） */
    @SuppressWarnings("unchecked")
    public static void callUpdateGamePayStatistics(String gamenum51, String ordernum, String paytype,
            String paychannel, String userId, String userName, String gameName, String serverName,
            String ammount, String actualammount, String paystatus) {
        new CommonStatisticsAsyncTask(BASE_URL + "pay/update").execute(payParams(gamenum51, ordernum,
                paytype, paychannel, userId, userName, gameName, serverName, ammount, actualammount, paystatus));
    }

    /** 游戏支付网关通知 */
    @SuppressWarnings("unchecked")
    public static void call51GameGateway(String tradeNo, String orderAmount) {
        Map<String, String> map = params();
        map.put("tradeno", tradeNo);
        map.put("orderamount", orderAmount);
        new Call51GatewayAsyncTask(BASE_URL + "pay/gateway").execute(map);
    }

    /** 终端信息统计 */
    @SuppressWarnings("unchecked")
    public static void callGameAnalytics(Context context, String version, DisplayMetrics dm, String gameName) {
        Map<String, String> map = params();
        map.put("version", version);
        map.put("gamename", gameName);
        map.put("model", String.valueOf(Build.MODEL));
        map.put("osversion", String.valueOf(Build.VERSION.RELEASE));
        map.put("width", String.valueOf(dm.widthPixels));
        map.put("height", String.valueOf(dm.heightPixels));
        map.put("density", String.valueOf(dm.densityDpi));
        new GameAnalyticsAsyncTask(BASE_URL + "stat/analytics").execute(map);
    }

    /** 获取最新推送；listener 在后台线程回调 */
    public static void getPushNotification(Context context, final PushNotificationListener listener,
            String appkey, String userid) {
        final Map<String, String> map = params();
        map.put("appkey", appkey);
        map.put("userid", userid);
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject jObject = new JSONObject(HttpUtil.doHttpPost(map, BASE_URL + "push/get"));
                    if (jObject.getInt("errNO") == 0) {
                        JSONObject push = jObject.getJSONObject("push");
                        PushNotificationInfo info = new PushNotificationInfo();
                        info.id = push.getInt("id");
                        info.title = push.getString("title");
                        info.intro = push.getString("intro");
                        info.actiontype = push.getInt("actiontype");
                        info.pushmsg = push.getString("pushmsg");
                        listener.onSuccess(info);
                    } else {
                        listener.onFailed(jObject.optString("errMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed("网络异常或服务器无响应");
                }
            }
        }.start();
    }

    /** 是否VIP用户：handler 收到 what 11，arg1 为 errNO（0 为VIP） */
    @SuppressWarnings("unchecked")
    public static void getIsVipUser(Context context, String appKey, String userId, Handler handler) {
        Map<String, String> map = params();
        map.put("appkey", appKey);
        map.put("userid", userId);
        new GetIsVipUserAsyncTask(BASE_URL + "user/vip", handler).execute(map);
    }

    /** 登录 */
    public static void doLoginAccount(Context context, Handler handler, String username, String password,
            AccountStatusListener listener) {
        postAccount(context, handler, "account/login", username, password, listener);
    }

    @SuppressWarnings("unchecked")
    private static void postAccount(Context context, Handler handler, String path, String username,
            String password, AccountStatusListener listener) {
        Map<String, String> map = params();
        map.put("username", username);
        map.put("password", password);
        new LoginAccountAsyncTask(context, handler, BASE_URL + path, password, listener).execute(map);
    }

    /** 客服电话与QQ */
    @SuppressWarnings("unchecked")
    public static void doGetTelAndQQ(Handler handler, String appKey) {
        Map<String, String> map = params();
        map.put("appkey", appKey);
        new GetTelAndQQAsyncTask(BASE_URL + "service/telqq", handler).execute(map);
    }

    /** 注册（服务器按登录应答） */
    public static void doRegisterAccount(Context context, Handler handler, String username, String password,
            AccountStatusListener listener) {
        postAccount(context, handler, "account/register", username, password, listener);
    }

    /** 修改密码：handler 收到 what 15（新密码）或 16（错误信息） */
    @SuppressWarnings("unchecked")
    public static void doChangePwd(Handler handler, String username, String oldPwd, String newPwd) {
        Map<String, String> map = params();
        map.put("username", username);
        map.put("oldpassword", oldPwd);
        map.put("newpassword", newPwd);
        new ChangePwdAsyncTask(handler, BASE_URL + "account/changepwd", newPwd).execute(map);
    }

    /** 充值记录：handler 收到 what 20（List<PayInfo>）或 21 */
    @SuppressWarnings("unchecked")
    public static void getPayInfo(Handler handler, String appKey, String userId) {
        Map<String, String> map = params();
        map.put("appkey", appKey);
        map.put("userid", userId);
        new GetPayInfoAsyncTask(handler, BASE_URL + "pay/records").execute(map);
    }

    /** 支付宝订单签名 */
    @SuppressWarnings("unchecked")
    public static void callAlipayStatistics(String ordernum51, String subject, String body, String amount,
            StatisticsStatusListener.AlipayStatisticsStatusListener listener) {
        Map<String, String> map = params();
        map.put("ordernum51", ordernum51);
        map.put("subject", subject);
        map.put("body", body);
        map.put("amount", amount);
        new AlipayStatisticsAsyncTask(BASE_URL + "pay/alipay", listener).execute(map);
    }

    /** 密码保护页面地址 */
    public static String getPwdProtectedUrl(String appKey, String userId) {
        try {
            return BASE_URL + "account/pwdprotected?appkey=" + URLEncoder.encode(appKey, "UTF-8")
                    + "&userid=" + URLEncoder.encode(userId, "UTF-8");
        } catch (Exception e) {
            return BASE_URL + "account/pwdprotected";
        }
    }
}
