/*
 * Background service that, once started, waits ten minutes and then asks the server for a push
 * message every thirty minutes on a Timer thread. Results come back through a listener and are
 * posted to a handler created in onCreate. That handler shows a status-bar notification only when
 * the message id is greater than the last saved one. The notification's tap action depends on the
 * message's action type: open a link with the user id appended, launch this app, or view a URI.
 */
package com.mirevo.gamecenter.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.mirevo.gamecenter.netconnect.bean.PushNotificationInfo;
import com.mirevo.gamecenter.netconnect.listener.PushNotificationListener;
import com.mirevo.gamecenter.sdk.util.Util;

import java.util.Timer;
import java.util.TimerTask;

public class PushNotificationService extends Service {
	private PushNotificationListener listener;
	/**
	 * Moves each received message to the thread that ran onCreate before notifying.
	 */
	private Handler mSucessHandler;
	private final long DELAY_TIME = 1000 * 60 * 10;
	private final long PERIOD_TIME = 1000 * 60 * 30;
	public NotificationManager notificationManager;
	/**
	 * One timer per service instance; cancelled in onDestroy, after which it cannot take new
	 * tasks.
	 */
	private Timer timer = new Timer();

	/*************** 获取推送信息 ****************/
	private class PushNotificationTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's background thread, not the main thread.
			GameCenterService.getPushNotification(getApplicationContext(),
					listener);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mSucessHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				PushNotificationInfo info = (PushNotificationInfo) msg.obj;
				int lastSaveID = Util.getPushID(getApplicationContext());
				// Saving the id before showing prevents repeats: with 5 saved, id 5 is skipped and
				// id 6 is saved and shown.
				if (info.id > lastSaveID) {
					Util.savePushID(getApplicationContext(), info.id);
					addNotification(info);
					Log.e("pushsvc", "addNotification:true");
				} else {
					Log.e("pushsvc", "addNotification:false");
				}
			}
		};
		// Only the overload that carries a PushNotificationInfo does anything; failures and the
		// plain success are ignored.
		listener = new PushNotificationListener() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailed(String failedInfo) {
			}

			@Override
			public void onSuccess(PushNotificationInfo info) {
				Message msg = new Message();
				msg.obj = info;
				mSucessHandler.sendMessage(msg);
			}
		};
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Every start schedules another repeating task on the same timer, which is why the starter
		// checks whether the service is already running.
		startService();
	}

	private void startService() {
		timer.scheduleAtFixedRate(new PushNotificationTask(), DELAY_TIME,
				PERIOD_TIME); // 延时10分钟后执行，每30分钟执行一次
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	// 在Statusbar显示通知
	private void addNotification(PushNotificationInfo info) {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Used only to carry the icon, title and time into the builder below.
		Notification n = new Notification(R.drawable.gamecenter_icon,
				info.title, System.currentTimeMillis());
		n.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = null;
		// Action types other than 0, 1 or 2 leave intent null.
		switch (info.actiontype) {
		case 0:
			Uri uri = null;
			// The user id is added as a new query or an extra parameter: "p" becomes
			// "p?userid=<id>", "p?a=1" becomes "p?a=1&userid=<id>".
			if (info.pushmsg.indexOf("?") == -1) {
				uri = Uri.parse(info.pushmsg + "?userid="
						+ Util.getUserID(getApplicationContext()));
			} else {
				uri = Uri.parse(info.pushmsg + "&userid="
						+ Util.getUserID(getApplicationContext()));
			}
			intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			break;
		case 1:
			// Launch intent for this app's own package.
			intent = getApplicationContext()
					.getPackageManager()
					.getLaunchIntentForPackage(
							getApplicationContext().getPackageName());
			break;
		case 2:
			Uri apkURI = Uri.parse(info.pushmsg);
			intent = new Intent(Intent.ACTION_VIEW, apkURI);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			break;
		}
		// The same request code each time with FLAG_UPDATE_CURRENT reuses one pending intent and
		// updates its extras.
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		n = new Notification.Builder(this).setSmallIcon(n.icon).setTicker(n.tickerText).setWhen(n.when)
				.setAutoCancel(true).setContentTitle(info.title).setContentText(info.intro)
				.setContentIntent(contentIntent).build();
		// Fixed id 0, so each new notification replaces the previous one.
		nm.notify(0, n);
	}
}
