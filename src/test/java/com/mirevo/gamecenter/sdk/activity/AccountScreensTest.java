/*
 * Exercises the login, first-login, register and change-password screens against a shared
 * GameCenterServer. Each test types into fields and clicks buttons, then checks toasts, finishing,
 * saved credentials and listener callbacks. rec is an AccountStatusListener proxy that appends
 * each called method's name and a space to log, so a test can assert the exact order of callbacks
 * as one string. Screens are either built directly or taken, through next(), from the activity the
 * application started last.
 */
package com.mirevo.gamecenter.sdk.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import cn.Draremex.zjs513.MainActivity;

import com.mirevo.gamecenter.netconnect.listener.AccountStatusListener;
import com.mirevo.gamecenter.sdk.GameCenterService;
import com.mirevo.gamecenter.sdk.PushNotificationService;
import com.mirevo.gamecenter.sdk.R;
import com.mirevo.gamecenter.sdk.util.Util;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	/**
	 * Static, so one server is used by every test in the class; setUp only clears its request log
	 * between tests.
	 */
	static GameCenterServer server = GameCenterServer.start();
	final StringBuilder log = new StringBuilder();
	/**
	 * Records every method call on the proxy whatever its arguments, and returns null for each
	 * call.
	 */
	final AccountStatusListener rec = (AccountStatusListener) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {AccountStatusListener.class}, (p, m, a) -> {
				log.append(m.getName()).append(' ');
				return null;
			});

	@Before
	public void setUp() {
		server.clearRequests();
	}

	/**
	 * Checks up to 200 times, 50 ms apart, for about 10 s in total, idling the main looper between
	 * checks.
	 */
	static void waitFor(BooleanSupplier c) throws Exception {
		for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(c.getAsBoolean());
	}

	/**
	 * Idles the main looper first so that a start posted there has happened, then checks the
	 * started activity's class before building it.
	 */
	static <T extends Activity> T next(Class<T> c) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	@Test
	public void j3LoginFromGameThenBackClosesPage() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity.Init51SDK("onLogin", "appkey3", "1", "ch");
		// The first login request opens FirstLoginActivity. After a successful login, the next
		// request opens LoginActivity with the account name filled in.
		MainActivity.Show51LoginView();
		FirstLoginActivity first = next(FirstLoginActivity.class);
		type(first, R.id.username_et, "player3");
		type(first, R.id.login_password_et, "pw3");
		click(first, R.id.register_login_btn);
		waitFor(first::isFinishing);
		assertEquals("player3", GameCenterService.userName);
		// The logged-in id must be both saved by Util and copied into GameCenterService.
		assertEquals(Util.getUserID(first), GameCenterService.userId);
		assertFalse(GameCenterService.userId.isEmpty());

		MainActivity.Show51LoginView();
		LoginActivity login = next(LoginActivity.class);
		assertEquals("player3", text(login, R.id.login_accountedit_actv));
		// Back on the login page finishes it with the page-closed toast.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(login.isFinishing());
		assertEquals("登录页面关闭", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j11LoginEmptyFieldsWrongPasswordThenSuccess() throws Exception {
		server.addAccount("user11", "right");
		// The saved name and password fill the login fields. The delete button empties the account
		// field, so the account-required check fires first and the password-required check second.
		com.mirevo.gamecenter.netconnect.util.Util.saveUserName(RuntimeEnvironment.getApplication(), "user11", "old");
		LoginActivity.listener = rec;
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("user11", text(a, R.id.login_accountedit_actv));
		assertEquals("old", text(a, R.id.login_password_et));
		click(a, R.id.login_delaccount_btn);
		click(a, R.id.login_login_btn);
		assertEquals("账号必须填写", ShadowToast.getTextOfLatestToast());
		type(a, R.id.login_accountedit_actv, "user11");
		click(a, R.id.login_login_btn);
		assertEquals("密码必须填写", ShadowToast.getTextOfLatestToast());

		// A wrong password reports onLoginPwdError and empties the saved password. The right one
		// finishes the page, saves the password and service phone number, sends analytics and
		// starts the push service.
		type(a, R.id.login_password_et, "bad");
		click(a, R.id.login_login_btn);
		waitFor(() -> log.toString().equals("onLoginPwdError "));
		assertEquals("", Util.getPassword(a));

		type(a, R.id.login_password_et, "right");
		click(a, R.id.login_login_btn);
		waitFor(a::isFinishing);
		assertEquals("onLoginPwdError onLoginSuccess ", log.toString());
		assertEquals("user11", GameCenterService.userName);
		assertEquals("right", Util.getPassword(a));
		assertEquals("400-051-0051", Util.getServiceTel(a));
		assertFalse(server.requests("stat/analytics").isEmpty());
		assertEquals(PushNotificationService.class.getName(),
				shadowOf(a.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void j12FirstLoginEmptyFieldNameTakenAndBack() throws Exception {
		server.addAccount("taken12", "x");
		FirstLoginActivity.listener = rec;
		FirstLoginActivity a = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
		// With both fields empty, the account-required toast shows at once, without waiting for
		// any request.
		click(a, R.id.register_login_btn);
		assertEquals("账号必须填写", ShadowToast.getTextOfLatestToast());
		type(a, R.id.username_et, "taken12");
		type(a, R.id.login_password_et, "y");
		click(a, R.id.register_login_btn);
		// A taken name reports onRegisterAccountExists and keeps the page open; Back then closes
		// it with onLoginPageClose.
		waitFor(() -> log.length() > 0);
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		assertEquals("onRegisterAccountExists onLoginPageClose ", log.toString());
	}

	@Test
	public void j13RegisterFromLoginClosesBoth() throws Exception {
		server.addAccount("taken13", "x");
		LoginActivity.listener = rec;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Register is started for a result. A successful registration reports success and login,
		// ends with result code 12, and once that result is fed back the login page finishes too.
		click(login, R.id.login_register_btn);
		Intent i = shadowOf(login).getNextStartedActivityForResult().intent;
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, i).setup().get();
		type(r, R.id.username_et, "taken13");
		type(r, R.id.login_password_et, "p");
		click(r, R.id.register_login_btn);
		waitFor(() -> log.length() > 0);
		type(r, R.id.username_et, "new13");
		click(r, R.id.register_login_btn);
		waitFor(r::isFinishing);
		assertEquals("onRegisterAccountExists onRegisterSuccess onLoginSuccess ", log.toString());
		assertEquals("new13", Util.getUserName(r));
		assertEquals(12, shadowOf(r).getResultCode());
		shadowOf(login).receiveResult(i, 12, null);
		assertTrue(login.isFinishing());

		// Built without an intent, the register page finishes when its back button is clicked.
		RegisterActivity r2 = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(r2, R.id.register_back_btn);
		assertTrue(r2.isFinishing());
	}

	@Test
	public void j14ChangePwdErrorShownThenSaved() throws Exception {
		server.addAccount("user14", "old");
		com.mirevo.gamecenter.netconnect.util.Util.saveUserName(RuntimeEnvironment.getApplication(), "user14", "old");
		LoginActivity.listener = rec;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The change-password page starts with the saved name. A wrong old password keeps it open
		// with an error toast; the right one finishes it and saves the new password.
		click(login, R.id.login_changepwd_btn);
		ChangePwdActivity c = next(ChangePwdActivity.class);
		assertEquals("user14", text(c, R.id.username_et));
		type(c, R.id.old_pwd_et, "wrong");
		type(c, R.id.new_pwd_et, "new");
		click(c, R.id.ok_btn);
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(c.isFinishing());
		type(c, R.id.old_pwd_et, "old");
		click(c, R.id.ok_btn);
		waitFor(c::isFinishing);
		assertEquals("new", Util.getPassword(c));

		// Clicking cancel finishes a fresh change-password page.
		ChangePwdActivity c2 = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		click(c2, R.id.cancel_btn);
		assertTrue(c2.isFinishing());
	}
}
