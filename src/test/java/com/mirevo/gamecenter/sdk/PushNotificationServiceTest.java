/*
 * Checks PushNotificationService against a GameCenterServer. A pushed message becomes one
 * notification whose content intent depends on its action type. The same push id is never shown
 * twice. Starting the service is skipped when the activity manager already lists it as running.
 * poll() runs one timer poll synchronously so each step can be checked.
 */
package com.mirevo.gamecenter.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import com.mirevo.gamecenter.netconnect.bean.PushNotificationInfo;
import com.mirevo.gamecenter.netconnect.listener.PushNotificationListener;
import com.mirevo.gamecenter.sdk.util.Util;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNotificationManager;
import stub.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest {
	// one poll as the service's timer task makes it, with the service's own listener
	static void poll(PushNotificationService svc) throws Exception {
		// Reads the private listener by reflection so the fetched push goes through the service's
		// own handling.
		Field f = PushNotificationService.class.getDeclaredField("listener");
		f.setAccessible(true);
		PushNotificationListener l = (PushNotificationListener) f.get(svc);
		// The latch blocks until the call answers either way. A failure also counts down, so a
		// failed fetch shows up as a wrong notification count rather than a timeout.
		CountDownLatch done = new CountDownLatch(1);
		GameCenterService.getPushNotification(svc.getApplicationContext(), new PushNotificationListener() {
			public void onSuccess() {}
			public void onFailed(String s) { done.countDown(); }
			public void onSuccess(PushNotificationInfo info) { l.onSuccess(info); done.countDown(); }
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// Runs whatever the listener posted to the main thread before the notifications are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newPushShownOnceWithTheIntentOfItsActionType() throws Exception {
		GameCenterServer server = GameCenterServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// The service polls with the saved app key and user id; "42" is the id expected in web
		// links.
		Util.saveAppkey(app, "key");
		Util.saveUserID(app, "42");
		GameCenterService.startPushNotificationService(app);
		Intent started = shadowOf(app).getNextStartedService();
		PushNotificationService svc = Robolectric.buildService(PushNotificationService.class, started)
				.create().startCommand(0, 1).get();
		NotificationManager m = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager nm = shadowOf(m);

		// Types 0 and 2 give ACTION_VIEW intents on the message URL. Type 0 also gets "userid=42",
		// joined by "?" for ".../news" and by "&" for ".../news?p=1", which already has a query.
		// Type 1 has an empty message and opens MainActivity with no data.
		int[] types = { 0, 1, 2, 0 };
		String[] msg = { "http://localhost/news", "", "http://localhost/g.apk", "http://localhost/news?p=1" };
		String[] want = { "http://localhost/news?userid=42", null, "http://localhost/g.apk",
				"http://localhost/news?p=1&userid=42" };
		for (int k = 0; k < 4; k++) {
			int type = types[k];
			server.addPush(900000 + k, "title" + k, "intro" + k, type, msg[k]);
			poll(svc);
			assertEquals(1, nm.size());
			Notification n = nm.getNotification(0);
			assertEquals("title" + k, n.extras.getString(Notification.EXTRA_TITLE));
			assertEquals("intro" + k, n.extras.getString(Notification.EXTRA_TEXT));
			Intent i = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals(want[k], i.getDataString());
			if (type == 1)
				assertEquals("cn.Draremex.zjs513.MainActivity", i.getComponent().getClassName());
			else
				assertEquals(Intent.ACTION_VIEW, i.getAction());
			// Clearing first means any notification after the repeat poll would show up as a size
			// of 1.
			m.cancelAll();
			poll(svc); // the same id again: nothing shown
			assertEquals(0, nm.size());
		}
	}

	@Test
	public void runningServiceIsNotStartedAgain() {
		Application app = RuntimeEnvironment.getApplication();
		// A RunningServiceInfo naming PushNotificationService makes the shadow activity manager
		// report it as running, so no service start may be recorded.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, PushNotificationService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));
		GameCenterService.startPushNotificationService(app);
		assertNull(shadowOf(app).getNextStartedService());
	}
}
