/*
 * Keeps the SDK's session state (app key, user, server, level, pending payment) in public static
 * fields and forwards account, statistics, payment and push calls to NetConnectService, filling in
 * that state. initSDK must run first: it stores the app key, sets the network parameters and
 * starts a handler loop that reports the online count at once and then every five minutes. The
 * launch helpers hand a listener or payment info to the target activity through a static field
 * before starting it. Logout blocks its caller for up to about three seconds while it polls a flag
 * that the server callback sets.
 */
package com.mirevo.gamecenter.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.mirevo.gamecenter.netconnect.NetConnectService;
import com.mirevo.gamecenter.netconnect.bean.PaymentInfo;
import com.mirevo.gamecenter.netconnect.listener.AccountStatusListener;
import com.mirevo.gamecenter.netconnect.listener.LogoutListener;
import com.mirevo.gamecenter.netconnect.listener.PushNotificationListener;
import com.mirevo.gamecenter.netconnect.listener.StatisticsStatusListener;
import com.mirevo.gamecenter.sdk.activity.FirstLoginActivity;
import com.mirevo.gamecenter.sdk.activity.GamePayActivity;
import com.mirevo.gamecenter.sdk.activity.LoginActivity;
import com.mirevo.gamecenter.sdk.activity.PwdProtectedActivity;
import com.mirevo.gamecenter.sdk.activity.RegisterActivity;
import com.mirevo.gamecenter.sdk.activity.VipPwdProtectedActivity;
import com.mirevo.gamecenter.sdk.util.Util;

import java.util.List;

/**
 * 游戏中心管理类，负责所有功能模块的逻辑控制
 **/

public class GameCenterService {
	/**
	 * 支付通道类型
	 */
	public static final int PAYCHANNEL_UNKNOW_TYPE = -1;
	public static final int PAYCHANNEL_ALIPAY_TYPE = 0;
	public static final int PAYCHANNEL_YIDONG_TYPE = 1;
	public static final int PAYCHANNEL_LIANTONG_TYPE = 2;
	public static final int PAYCHANNEL_DIANXIN_TYPE = 3;

	/**
	 * 支付结果
	 */
	public static final int PAYSTATUS_NOPAY_TYPE = 0;
	public static final int PAYSTATUS_SUCESSPAY_TYPE = 1;
	public static final int PAYSTATUS_FAILED_TYPE = 2;

	/**
	 * 支付类型
	 */
	public static final int PAYTYPE_BANK_TYPE = 0;
	public static final int PAYTYPE_CARD_TYPE = 1;

	/*********************** 账号状态 **************************************/
	/**
	 * 登录状态
	 */
	public static final int LOGIN_STATE_TYPE = 1;
	/**
	 * 注销状态
	 */
	public static final int LOGOUT_STATE_TYPE = 0;

	/**
	 * Sent as the status code by doUpdateGameLevelAccount in place of LOGIN_STATE_TYPE, so the
	 * same statistics call records a level change.
	 */
	public static final int UPDATE_LEVEL_STATE_TYPE = 2;

	/**
	 * Request code for startVipPwdProtectedActivity, so the caller's onActivityResult can match
	 * that result.
	 */
	public static final int PWD_PROPWTED_REQUEST_TYPE = 13;

	/**
	 * 在线数统计上报间隔
	 */
	private static final long DELAY_TIME = 1000 * 60 * 5;

	/**
	 * 游戏中心用户id
	 */
	public static String userId = "";

	/**
	 * 游戏中心用户名称
	 */
	public static String userName = "";

	/**
	 * 游戏数据统计用服务器id
	 */
	public static String ServerID = "";

	/**
	 * 游戏数据统计用服务器名称
	 */
	public static String ServerName = "";

	/**
	 * 游戏数据统计用等级
	 */
	public static String GameLevel = "";
	
	/**
	 * 游戏中心平台交易流水号
	 */
  	public static String OrderNum51="";
	/**
	 * 支付信息
	 */
	public static PaymentInfo pInfo = null;

	/**
	 * Set by initSDK; the stored copy that Util.saveAppkey writes is what getPushNotification
	 * reads.
	 */
	public static String appKey = "";

	/**
	 * Replaced on each initSDK call; only the newest handler keeps its five-minute loop.
	 */
	private static Handler mOnlineHandler;
	
	/**
	 * Volatile because the logout callback sets it while doLogoutAccount polls it, possibly from
	 * another thread.
	 */
	public static volatile boolean isSucessForExit=false;

	/***************************
	 * 初始化sdk
	 * 
	 * @param context
	 *            上下文
	 * @param appKey
	 *            应用的appkey
	 * @param channelId
	 *            渠道编号
	 * @param channelName
	 *            渠道名称
	 **************************/
	public static void initSDK(final Context context, final String appKey,
			String channelId, String channelName) {
		GameCenterService.appKey = appKey;
		// Persisted so that code reading Util.getAppkey, such as getPushNotification, gets the
		// same key.
		Util.saveAppkey(context, appKey);
		NetConnectService.initParams(appKey, channelId, channelName,
				Util.getSerialNo());
		// Clears the old handler's pending report; without it a second initSDK would leave two
		// loops each reporting every five minutes.
		if (mOnlineHandler != null) {
			mOnlineHandler.removeCallbacksAndMessages(null);
		}
		// The no-argument Handler binds to the calling thread's Looper, so initSDK must run on a
		// thread that has one, such as the main thread.
		mOnlineHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 调用在线数统计接口
				NetConnectService.submitOnlinePNum(context, userName);
				// Re-queues itself, which turns one message into an endless loop at DELAY_TIME
				// intervals.
				mOnlineHandler.sendMessageDelayed(new Message(), DELAY_TIME);
			}
		};
		// Sends the first report immediately rather than after five minutes.
		mOnlineHandler.sendMessage(new Message());

	}

	/*************************** 判断服务是否运行 **************************/
	public static boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 30 running services are returned, so a match beyond the first 30 is not found.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		// An empty list means nothing can match.
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/*******************************
	 * 开始运行推送服务
	 * 
	 * @param context
	 *            上下文
	 *******************************/
	public static void startPushNotificationService(Context context) {
		// The name must be PushNotificationService's full class name; if the service were started
		// again, its onStart would add another repeating task to the same timer.
		boolean isRunning = isServiceRunning(context,
				"com.mirevo.gamecenter.sdk.PushNotificationService");
		if (!isRunning) {
			context.startService(new Intent(context,
					PushNotificationService.class));
		}
	}

	/***************************************
	 * 启动注册Activity
	 * 
	 * @param activity
	 *            注册页面
	 * @param sas
	 *            账号交互接口
	 ***************************************/
	public static void startRegisterActivity(Activity activity,
			AccountStatusListener sas) {
		// The listener travels through a static field, so each call replaces the one any earlier
		// call set.
		RegisterActivity.listener = sas;
		Intent intent = new Intent(activity.getApplicationContext(),
				RegisterActivity.class);
		activity.startActivity(intent);
	}

	/***************************************
	 * 启动注册Activity
	 * 
	 * @param activity
	 *            注册页面
	 * @param sas
	 *            账号交互接口
	 ***************************************/
	public static void startRegisterActivityForResult(Activity activity,
			AccountStatusListener sas) {
		RegisterActivity.listener = sas;
		Intent intent = new Intent(activity.getApplicationContext(),
				RegisterActivity.class);
		// Result arrives in the caller's onActivityResult with request code 12.
		activity.startActivityForResult(intent, 12);
	}

	/***************************************
	 * 启动登录Activity
	 * 
	 * @param activity
	 *            登录页面
	 * @param sas
	 *            账号交互接口
	 ***************************************/
	public static void startLoginActivity(Activity activity,
			AccountStatusListener sas) {
		// With no saved user name (empty string) the first-login screen opens; otherwise the
		// regular login screen does.
		if (Util.getUserName(activity.getApplicationContext()).equals("")) {
			FirstLoginActivity.listener = sas;
			Intent intent = new Intent(activity.getApplicationContext(),
					FirstLoginActivity.class);
			activity.startActivity(intent);
		} else {
			LoginActivity.listener = sas;
			Intent intent = new Intent(activity.getApplicationContext(),
					LoginActivity.class);
			activity.startActivity(intent);
		}

	}

	/****************************************
	 * 启动支付页面Activity
	 * 
	 * @param activity
	 *            发起支付的页面
	 * @param pInfo
	 *            支付信息
	 ****************************************/

	public static void startGamePayActivity(Activity activity,
			PaymentInfo pInfo) {
		// Must be set before callGamePayStatistics, which reads pInfo.getCallbackInfo() and would
		// throw if pInfo were still null.
		GameCenterService.pInfo = pInfo;
		Intent intent = new Intent(activity.getApplicationContext(),
				GamePayActivity.class);
		activity.startActivity(intent);
	}

	public static void startPwdProtectedActivity(Activity activity) {
		Intent intent = new Intent(activity.getApplicationContext(),
				PwdProtectedActivity.class);
		activity.startActivity(intent);
	}

	public static void startVipPwdProtectedActivity(Activity activity) {
		Intent intent = new Intent(activity.getApplicationContext(),
				VipPwdProtectedActivity.class);
		// The result comes back under PWD_PROPWTED_REQUEST_TYPE (13).
		activity.startActivityForResult(intent, PWD_PROPWTED_REQUEST_TYPE);
	}

	/**
	 * Records the login, then sends roleName as both the role and the nickname.
	 */
	public static void doLoginAccountForZJS(String serverid, String servername,
			String roleName, String gameLevel) {
		doLoginAccount(serverid, servername, gameLevel);
		// Runs after doLoginAccount so the nickname call carries the server and level just stored.
		callCreateUserNick(roleName, roleName);
	}

	/******************************************
	 * 登录
	 * 
	 * @param serverid
	 *            所在服务器id
	 * @param servername
	 *            所在服务器name
	 * @param gameLevel
	 *            游戏等级
	 ******************************************/
	public static void doLoginAccount(String serverid, String servername,
			String gameLevel) {
		// These fields are read later by the level, logout, nickname and payment calls, so this
		// must run before them.
		GameLevel = gameLevel;
		ServerName = servername;
		ServerID = serverid;
		// Sends the servername argument; ServerID is stored here but only the payment statistics
		// call sends it.
		NetConnectService.doLoginAccountStatistics(userId, userName, "醉江山",
				String.valueOf(LOGIN_STATE_TYPE), GameLevel, servername);
	}

	/**
	 * Keeps ServerName from the last login and changes only the level.
	 */
	public static void doUpdateGameLevelAccount(String gamelevel) {
		GameLevel = gamelevel;
		NetConnectService.doLoginAccountStatistics(userId, userName, "醉江山",
				String.valueOf(UPDATE_LEVEL_STATE_TYPE), gamelevel, ServerName);
	}

	/****************************************
	 * 注销
	 ****************************************/
	public static void doLogoutAccount() {
		// 通知服务器
		LogoutListener listener = new LogoutListener() {

			@Override
			public void onSucess() {
				 isSucessForExit=true;
			}

			@Override
			public void onFailed() {

			}

		};
		try{
			// Reset before the request so a success flag left by an earlier logout cannot end this
			// wait at once.
			isSucessForExit=false;
			// The level stays "-1" after logout until the next login or level update.
			GameLevel = "-1";
			NetConnectService.doLogoutAccountStatistics(listener, userId, userName,
					"醉江山", String.valueOf(LOGOUT_STATE_TYPE), GameLevel,
					ServerName);
			// 最多等待3秒，等服务器确认注销
			int nTryTimes=3;
			// Polls once a second up to three times; a callback after 1.5 s ends the loop after
			// the second sleep, about 2 s in. No callback means a full 3 s block.
			while(nTryTimes>0&&!isSucessForExit){
			    --nTryTimes;
			    Thread.sleep(1000);
			}
		}catch(Exception e){
			
		}
	}

	/*****************************************
	 * 创建/更新游戏昵称
	 * 
	 * @param role --屏幕的角色名
	 * @param nickname --游戏里的人物名
	 *****************************************/
	public static void callCreateUserNick(String role, String nickname) {
		// Sends the current GameLevel, so calling it before any login or level update sends the
		// empty initial value.
		NetConnectService
				.callCreateUserNick(userId, userName, "醉江山", ServerName, role,
						nickname, GameLevel);
	}

	/*****************************************
	 * 统计支付
	 * 
	 * @param paytype--支付类型（充值卡充值，银行卡充值
	 * @param paychannel--支付渠道（0-alipay 1-移动 2-联通 3-电信
	 * @param ammount--充值金额
	 * @param actualammount--交易金额
	 * @param paystatuse--支付结果
	 * @param listener--支付统计回调
	 *****************************************/
	public static void callGamePayStatistics(String gamenum51, String ordernum,
			int paytype, int paychannel, String ammount, String actualammount,
			int paystatuse, StatisticsStatusListener listener) {
		
		// Integer codes become strings, e.g. PAYCHANNEL_ALIPAY_TYPE becomes "0"; ServerID and the
		// payment's callback info are appended to the user fields.
		NetConnectService.callGamePayYeepayStatistics(gamenum51, ordernum,
				String.valueOf(paytype), String.valueOf(paychannel), userId,
				userName, "醉江山", ServerName, ammount, actualammount,
				String.valueOf(paystatuse), ServerID,pInfo.getCallbackInfo(),listener);
    }

	public static void callUpdateGamePayStatistics(String gamenum51,
			String ordernum, int paytype, int paychannel, String ammount,
			String actualammount, int paystatuse) {
		// Same fields as callGamePayStatistics but without ServerID, callback info or a listener,
		// so pInfo is not needed here.
		NetConnectService.callUpdateGamePayStatistics(gamenum51, ordernum,
				String.valueOf(paytype), String.valueOf(paychannel), userId,
				userName, "醉江山", ServerName, ammount, actualammount,
				String.valueOf(paystatuse));
	}

	/********************************
	 * 接收游戏支付页面发起的支付请求
	 * 
	 * @param tradeNo
	 *            交易号
	 * @param orderAmount
	 *            订单金额
	 ********************************/
	public static void call51GameGateway(String tradeNo, String orderAmount) {
	  	NetConnectService.call51GameGateway(tradeNo, orderAmount);
	 	
	}

	/*********************************
	 * 创建统计分析信息
	 * 
	 * @param context
	 * @param dm
	 *********************************/
	public static void callGameAnalytics(Context context, DisplayMetrics dm) {

		// Passes the display metrics with two fixed literal strings.
		NetConnectService.callGameAnalytics(context, "2.0", dm, "醉江山");

	}

	/***************************************
	 * 获取推送信息
	 * 
	 * @param context
	 * @param listener
	 ***************************************/
	public static void getPushNotification(Context context,
			PushNotificationListener listener) {
		// Reads the app key and user id from saved storage rather than the static fields, so it
		// does not rely on what this process holds in memory.
		String appkey = Util.getAppkey(context);
		String userid = Util.getUserID(context);
		NetConnectService.getPushNotification(context, listener, appkey,
				userid);
	}

}
