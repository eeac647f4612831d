/*
 * Drives the payment screens end to end against a GameCenterServer, checking the requests they
 * send, the toasts they show and how they finish. Before each test, login() registers "payer",
 * logs in through NetConnectService, copies the returned user into GameCenterService's static
 * fields and then opens MainActivity. openPay starts the pay screen from MainActivity and, given a
 * channel button id, picks an amount and submits. payLog opens the payment record list from that
 * screen. The paid flags of AlipayClient and YeepayPayActivity decide whether a payment goes
 * through.
 */
package com.mirevo.gamecenter.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.Draremex.zjs513.MainActivity;
import com.mirevo.gamecenter.netconnect.NetConnectService;
import com.mirevo.gamecenter.netconnect.bean.UserInfo;
import com.mirevo.gamecenter.netconnect.listener.PayStatusListener;
import com.mirevo.gamecenter.sdk.activity.*;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import stub.GameCenterServer;
import stub.billing.AlipayClient;
import stub.billing.YeepayPayActivity;

@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    /**
     * Set by login() before each test; its request log is cleared once login is done.
     */
    GameCenterServer server;
    MainActivity main;

    /**
     * Checks the condition up to 400 times, sleeping 25 ms and running pending main-looper tasks
     * between checks, so callbacks posted to the main thread can run. After about 10 s the final
     * assertTrue fails the test.
     */
    static void waitFor(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 400 && !c.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(c.getAsBoolean());
    }

    /**
     * Compares only the newest toast, so an earlier toast with the same text no longer counts once
     * another toast has followed it.
     */
    static BooleanSupplier toast(String text) {
        return () -> text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Before
    public void login() throws Exception {
        server = GameCenterServer.start();
        server.addAccount("payer", "pw");
        // Both channels start unpaid; a test that needs a paid order sets the flag itself before
        // opening the pay screen.
        AlipayClient.setPaid(false);
        YeepayPayActivity.setPaid(false);
        // Cleared first so the wait below ends only after this login's callback has set the name.
        GameCenterService.userId = GameCenterService.userName = "";
        // The callback runs on the main looper, which waitFor idles. It expects m.obj to be a map
        // holding the logged-in UserInfo under "info".
        NetConnectService.doLoginAccount(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper(), m -> {
            UserInfo u = (UserInfo) ((Map<?, ?>) m.obj).get("info");
            GameCenterService.userId = "" + u.getUserId();
            GameCenterService.userName = u.getUsername();
            return true;
        }), "payer", "pw", null);
        waitFor(() -> !GameCenterService.userName.isEmpty());
        // Drops the login's requests so each test can read its own requests from index 0.
        server.clearRequests();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * A channel of 0 only opens the pay screen, choosing and submitting nothing; the record-list
     * and not-logged-in checks rely on this.
     */
    Activity openPay(int channel) {
        // "extra" comes back as "callbackinfo" in the pay/statistics request.
        MainActivity.Show51ChargeView("extra");
        // Builds the pay screen from the intent MainActivity started. The loop below drains any
        // activities it started for a result during setup.
        Activity pay = Robolectric.buildActivity(GamePayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        while (shadowOf(pay).getNextStartedActivityForResult() != null) ;
        // Spinner position 2 is what gives the amount "30" checked in the Alipay test.
        if (channel != 0) {
            pay.findViewById(channel).performClick();
            ((Spinner) pay.findViewById(R.id.pay_spinner)).setSelection(2);
            pay.findViewById(R.id.pay_btn).performClick();
        }
        return pay;
    }

    /**
     * Dispatches both the down and the up event of Back, as one key press delivers them.
     */
    static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Returns null when the record button started no activity, which the test expects when no user
     * is logged in.
     */
    Activity payLog(Activity pay) {
        pay.findViewById(R.id.indexView).performClick();
        Intent i = shadowOf(pay).getNextStartedActivity();
        return i == null ? null : Robolectric.buildActivity(PayLogActivity.class, i).setup().get();
    }

    @Test
    public void alipayUnpaidShowsFailureThenRecordsAndBackCancels() throws Exception {
        Activity pay = openPay(R.id.pay_alipay_btn);
        // With the client unpaid, AlipayClient.pay answers FAILED, and the pay screen shows that
        // code in its failure toast.
        waitFor(toast("支付失败,code:" + AlipayClient.FAILED));
        // The gamenum51 of the first statistics request must equal the ordernum51 sent to
        // pay/alipay and must appear in the content given to the Alipay client, so all three refer
        // to one order.
        Map<String, String> stat = server.requests("pay/statistics").get(0);
        assertEquals("extra", stat.get("callbackinfo"));
        assertEquals("30", stat.get("ammount"));
        assertEquals(stat.get("gamenum51"), server.requests("pay/alipay").get(0).get("ordernum51"));
        assertTrue(AlipayClient.lastContent.contains(stat.get("gamenum51")));

        // The failed order still shows in the record list as a single unpaid entry with the same
        // order number.
        ListView list = (ListView) payLog(pay).findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Makes the ListView create its child views so that getChildAt(0) returns a row.
        shadowOf(list).populateItems();
        TextView status = list.getChildAt(0).findViewById(R.id.pay_status_tv);
        assertEquals("未支付", status.getText().toString());
        assertEquals(stat.get("gamenum51"), ((TextView) list.getChildAt(0).findViewById(R.id.order_id_tv)).getText().toString());

        // The first Back leaves the pay screen open; only the second shows the cancel toast and
        // finishes it.
        back(pay);
        assertFalse(pay.isFinishing());
        back(pay);
        assertEquals("支付失败,code:取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void alipayOrderTheServerRefusesFailsOnce() throws Exception {
        // An order number the server does not know makes the Alipay request fail. The count of 1
        // shows the failure is reported after a single request.
        GameCenterService.OrderNum51 = "NONE"; // no such order: is_success F
        String[] failed = {null};
        AliPayService.showAlipayPage(main, "s", "b", "30", new PayStatusListener() {
            public void onPaySuccess() {}
            public void onPayCancel() {}
            public void onPayFailed(String info) { failed[0] = info; }
        });
        waitFor(() -> failed[0] != null);
        assertEquals(1, server.requests("pay/alipay").size());
    }

    @Test
    public void mobileCardPaidNotVipFinishes() throws Exception {
        YeepayPayActivity.setPaid(true);
        Activity pay = openPay(R.id.pay_mobile_card_btn);
        waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        // Paytype "1" marks the mobile card channel in the statistics request.
        assertEquals("1", server.requests("pay/statistics").get(0).get("paytype"));
        IntentForResult r = shadowOf(pay).getNextStartedActivityForResult();
        Activity page = Robolectric.buildActivity(YeepayPayActivity.class, r.intent).setup().get();
        // Hands the Yeepay page's own result code and intent back to the pay screen, as they would
        // arrive after that page finished.
        shadowOf(pay).receiveResult(r.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        waitFor(pay::isFinishing);
        assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayPaidVipOpensPwdPageWhoseBackClosesPay() throws Exception {
        // For a VIP account, a paid order makes the pay screen start VipPwdProtectedActivity with
        // request code 13 instead of finishing.
        AlipayClient.setPaid(true);
        server.setVip("payer", true);
        Activity pay = openPay(R.id.pay_alipay_btn);
        waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        IntentForResult r = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(13, r.requestCode);
        Activity vip = Robolectric.buildActivity(VipPwdProtectedActivity.class, r.intent).setup().get();
        vip.onBackPressed();
        assertTrue(vip.isFinishing());
        // The VIP page's result after Back, once fed back, closes the pay screen as well.
        shadowOf(pay).receiveResult(r.intent, shadowOf(vip).getResultCode(), null);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void pwdPageLoadsUsersPage() {
        // The password page's WebView must load a URL under NetConnectService.BASE_URL that ends
        // with the current user's id.
        GameCenterService.startPwdProtectedActivity(main);
        Activity a = Robolectric.buildActivity(PwdProtectedActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(NetConnectService.BASE_URL) && url.endsWith("userid=" + GameCenterService.userId));
    }

    @Test
    public void payLogErrorAndNotLoggedIn() throws Exception {
        // The first two cases, a failed pay/records request and a user id the server refuses, both
        // show the same record-fetch failure toast.
        server.failNext("pay/records", 1);
        payLog(openPay(0));
        waitFor(toast("获取充值记录失败，请稍后重试"));
        ShadowToast.reset();
        GameCenterService.userId = "999999"; // a user the server refuses with a nonzero errNO
        payLog(openPay(0));
        waitFor(toast("获取充值记录失败，请稍后重试"));

        // With no user, the pay screen finishes at once with the login prompt toast, and the
        // record button starts nothing.
        GameCenterService.userId = GameCenterService.userName = "";
        Activity pay = openPay(0);
        assertTrue(pay.isFinishing());
        assertEquals("请登录后查看", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(payLog(pay));
        assertEquals("请登录后查看", ShadowToast.getTextOfLatestToast());
    }
}
