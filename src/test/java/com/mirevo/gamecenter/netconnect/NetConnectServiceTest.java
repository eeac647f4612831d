/*
 * Drives NetConnectService, and the GameCenterService and MainActivity calls built on it, against
 * a stub GameCenterServer, then reads back the fields each endpoint received. Requests run as
 * AsyncTasks on the serial executor, so drain waits for every queued task and then runs the main
 * looper before anything is checked. Each test starts with no leftover tasks, an empty event
 * database and an empty request log. The tests cover SDK init with periodic online reports, login
 * and statistics fields, the logout flag, event queue retention, login retries and result codes,
 * and retry limits for statistics.
 */
package com.mirevo.gamecenter.netconnect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import cn.Draremex.zjs513.MainActivity;
import com.mirevo.gamecenter.netconnect.bean.PaymentInfo;
import com.mirevo.gamecenter.netconnect.bean.PushNotificationInfo;
import com.mirevo.gamecenter.netconnect.db.GameDBHelper;
import com.mirevo.gamecenter.netconnect.listener.*;
import com.mirevo.gamecenter.sdk.GameCenterService;
import com.mirevo.gamecenter.sdk.util.Util;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import stub.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class NetConnectServiceTest {
    GameCenterServer srv = GameCenterServer.start();
    Context ctx = RuntimeEnvironment.getApplication();
    GameDBHelper db = GameDBHelper.getInstance(ctx);
    /**
     * Callbacks may arrive on worker threads, so a copy-on-write list collects them.
     */
    List<Object> got = new CopyOnWriteArrayList<>();

    /**
     * Draining first keeps tasks left by an earlier test from writing into this test's data.
     */
    @Before public void setUp() throws Exception { drain(); db.clear(); srv.clearRequests(); }

    // waits for every AsyncTask queued so far, then runs the main looper
    static void drain() throws Exception {
        CountDownLatch l = new CountDownLatch(1);
        // The serial executor runs tasks in submission order, so this one counts down only after
        // every task queued before it has run.
        AsyncTask.SERIAL_EXECUTOR.execute(l::countDown);
        // Fails instead of hanging if the queued tasks take more than 20 s.
        assertTrue(l.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fields of the most recent request to path; throws if none arrived.
     */
    Map<String, String> last(String path) {
        List<Map<String, String>> r = srv.requests(path);
        return r.get(r.size() - 1);
    }

    /**
     * Records ok or failed in got, so tests can check which callback fired and how often.
     */
    StatisticsStatusListener stat() {
        return new StatisticsStatusListener() {
            public void onSuccess() { got.add("ok"); }
            public void onFailed(String m) { got.add("failed"); }
        };
    }

    @Test public void init51SdkSavesKeyAndReportsOnlineNowAndEvery5Minutes() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.Init51SDK("onLogin", "key1", "ch1", "渠道");
        // Idling first lets the posted init work queue its network tasks, which drain then waits
        // for.
        shadowOf(Looper.getMainLooper()).idle();
        drain();
        assertEquals("key1", Util.getAppkey(ctx));
        Map<String, String> p = last("event/upload");
        // Joined with | so one assertion checks all three fields.
        assertEquals("key1|ch1|渠道", p.get("appkey") + "|" + p.get("channelid") + "|" + p.get("channelname"));
        assertEquals("online", new JSONArray(p.get("events")).getJSONObject(0).getString("eventType"));
        // Advancing the clock five minutes fires the next scheduled online report, making two
        // uploads in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        drain();
        assertEquals(2, srv.requests("event/upload").size());
    }

    @Test public void account51LoginPostsLoginAndNick() throws Exception {
        GameCenterService.userId = "10009";
        GameCenterService.userName = "ann";
        // The arguments are server id, server name, role and level, as the asserted fields show.
        MainActivity.Account51Login("7", "S7", "hero", "12");
        drain();
        assertEquals("7", GameCenterService.ServerID);
        Map<String, String> l = last("stat/login"), n = last("stat/nick");
        // The login record sends state 1 with the stored user, and the nick record sends the role
        // as both role and nickname.
        assertEquals("10009 ann 1 12 S7 醉江山", String.join(" ", l.get("userid"), l.get("username"),
                l.get("state"), l.get("level"), l.get("servername"), l.get("gamename")));
        assertEquals("hero hero S7 12 ann", String.join(" ", n.get("role"), n.get("nickname"),
                n.get("servername"), n.get("level"), n.get("username")));
    }

    @Test public void statisticsCallsReachServer() throws Exception {
        GameCenterService.userId = "10010";
        GameCenterService.userName = "bo";
        GameCenterService.pInfo = new PaymentInfo();
        GameCenterService.pInfo.setCallbackInfo("cb");
        GameCenterService.doUpdateGameLevelAccount("13");
        // Only this call takes a listener, so got should end holding a single ok.
        GameCenterService.callGamePayStatistics("N1", "", 0, 0, "30", "0", 0, stat());
        GameCenterService.callUpdateGamePayStatistics("N1", "", 0, 0, "30", "30", 1);
        GameCenterService.call51GameGateway("N1", "30");
        DisplayMetrics dm = new DisplayMetrics();
        dm.widthPixels = 480;
        GameCenterService.callGameAnalytics(ctx, dm);
        drain();
        // Updating the level posts to stat/login too, with state 2.
        assertEquals("2 13", last("stat/login").get("state") + " " + last("stat/login").get("level"));
        assertEquals("[ok]", got.toString());
        assertEquals("30 cb 10010", last("pay/statistics").get("ammount") + " "
                + last("pay/statistics").get("callbackinfo") + " " + last("pay/statistics").get("userid"));
        assertEquals("1", last("pay/update").get("paystatus"));
        assertEquals("N1 30", last("pay/gateway").get("tradeno") + " " + last("pay/gateway").get("orderamount"));
        // width comes from the DisplayMetrics passed in, and version 2.0 is sent with it.
        assertEquals("480 2.0", last("stat/analytics").get("width") + " " + last("stat/analytics").get("version"));

        GameCenterService.doLogoutAccount(); // returns once the server answered
        // The flag is true after a successful logout, whose record has state 0 and level -1.
        assertTrue(GameCenterService.isSucessForExit);
        assertEquals("0 -1", last("stat/logout").get("state") + " " + last("stat/logout").get("level"));
        // With the next logout request failing, the flag ends false.
        srv.failNext("stat/logout", 1);
        GameCenterService.doLogoutAccount(); // gives up after 3 s
        assertFalse(GameCenterService.isSucessForExit);

        srv.addPush(7, "t", "in", 2, "http://localhost/a.apk");
        // The push callback is not covered by drain, so a latch waits up to 10 s for either
        // outcome.
        CountDownLatch l = new CountDownLatch(1);
        GameCenterService.getPushNotification(ctx, new PushNotificationListener() {
            public void onSuccess() {}
            public void onSuccess(PushNotificationInfo d) { got.add(d.id + d.title + d.intro + d.actiontype + d.pushmsg); l.countDown(); }
            public void onFailed(String m) { l.countDown(); }
        });
        assertTrue(l.await(10, TimeUnit.SECONDS));
        // Index 1, because index 0 holds the ok from the statistics listener.
        assertEquals("7tin2http://localhost/a.apk", got.get(1));
    }

    @Test public void eventQueueClearsOnlyOnSuccess() throws Exception {
        // The first upload fails, so the event stays in the local table; the second upload sends
        // both events and only then is the table empty.
        srv.failNext("event/upload", 1);
        NetConnectService.submitOnlinePNum(ctx, "amy");
        drain();
        assertEquals(1, db.getAllGameEvent().size());
        NetConnectService.submitOnlinePNum(ctx, "amy");
        drain();
        assertEquals(2, new JSONArray(last("event/upload").get("events")).length());
        assertEquals(0, db.getAllGameEvent().size());
    }

    @Test public void loginRetriesAndAnswersByErrNo() throws Exception {
        srv.addAccount("lee", "pw");
        Handler h = new Handler(Looper.getMainLooper(), m -> got.add(m.what));
        // Two failures then a success make three requests, and the successful login saves name and
        // password to preferences.
        srv.failNext("account/login", 2);
        NetConnectService.doLoginAccount(ctx, h, "lee", "pw", null);
        drain();
        assertEquals(3, srv.requests("account/login").size());
        assertEquals("lee pw", Util.getUserName(ctx) + " " + Util.getPassword(ctx));
        // A wrong password answers -2, an unknown user -1, and three failures in a row also -1,
        // giving the order asserted below.
        NetConnectService.doLoginAccount(ctx, h, "lee", "bad", null);
        NetConnectService.doLoginAccount(ctx, h, "nobody", "pw", null);
        drain();
        srv.failNext("account/login", 3);
        NetConnectService.doLoginAccount(ctx, h, "lee", "pw", null);
        drain();
        assertEquals("[1, -2, -1, -1]", got.toString());
    }

    @Test public void statisticsRetryThriceThenFail() throws Exception {
        // Three failures use up every attempt: three requests, then one failed callback.
        srv.failNext("pay/statistics", 3);
        NetConnectService.callGamePayYeepayStatistics("N2", "", "1", "-1", "1", "u", "g", "s", "10", "0", "0",
                "1", "", stat());
        NetConnectService.callUpdateGamePayStatistics("NONE", "", "1", "-1", "1", "u", "g", "s", "10", "10", "1");
        drain();
        assertEquals(3, srv.requests("pay/statistics").size());
        // The update call makes three attempts as well and has no listener, so got holds only the
        // statistics failure.
        assertEquals(3, srv.requests("pay/update").size()); // errNO -1: unknown order
        assertEquals("[failed]", got.toString());
    }
}
