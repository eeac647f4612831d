/*
 * Robolectric tests for GameApp's static calls, each run against a MainActivity built fresh in
 * start. The helpers next and ime run the main looper, take the next activity intent GameApp
 * started and build that activity from it, so the tests check what GameApp launched rather than
 * creating screens directly. Covered are the input screen's closing keys, device info, URL opening
 * with and without the stock browser, network type codes, and downloads served by a local
 * HttpServer.
 */
package cn.Draremex.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.*;
import android.os.*;
import android.provider.Settings;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.*;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import cn.Draremex.zjs513.MainActivity;
import cn.Draremex.zjs513.R;

@RunWith(RobolectricTestRunner.class)
public class GameAppTest {
	/**
	 * Rebuilt before each test; started intents are read from its shadow.
	 */
	Activity main;

	@Before
	public void start() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).getNextStartedActivity(); // drop anything the start itself launched
	}

	Intent next() {
		// Idling the main looper runs any work GameApp posted before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(main).getNextStartedActivity();
	}

	InputView ime(String text, boolean multi) {
		GameApp.ShowIme(text, multi);
		Intent i = next();
		assertEquals(InputView.class.getName(), i.getComponent().getClassName());
		// The InputView is built from the exact intent GameApp sent, so its extras reach onCreate
		// as in the app.
		return Robolectric.buildActivity(InputView.class, i).setup().get();
	}

	static RelativeLayout root(InputView v) {
		// Child 0 of the content frame is the layout InputView builds; inside it the button sits
		// at index 0 and the EditText at index 1.
		return (RelativeLayout) ((ViewGroup) v.findViewById(android.R.id.content)).getChildAt(0);
	}

	static EditText edit(InputView v) {
		return (EditText) root(v).getChildAt(1);
	}

	@Test
	public void showImeClosesOnOkEnterDoneAndBack() {
		InputView v = ime("hello", false);
		EditText e = edit(v);
		assertEquals("hello", e.getText().toString());
		// Single-line mode follows the multi flag passed to ShowIme: false here, true in the
		// second case.
		assertTrue(e.isSingleLine());
		((Button) root(v).getChildAt(0)).performClick();
		// Pressing the button at index 0 finishes the screen.
		assertTrue(v.isFinishing());

		v = ime("two\nlines", true);
		assertFalse(edit(v).isSingleLine());
		// IME_ACTION_DONE on the multi-line field also finishes it.
		edit(v).onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(v.isFinishing());

		v = ime("x", false);
		e = edit(v);
		e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// Enter acts on key up: after the down event alone the screen is still open.
		assertFalse(v.isFinishing());
		e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertTrue(v.isFinishing());

		v = ime("y", false);
		// Back is sent as a full down and up pair before the finish is checked.
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(v.isFinishing());
	}

	@Test
	public void deviceInfoAndOpenUrl() {
		// ANDROID_ID is set so GetDeviceID has a known value to return.
		Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		assertEquals(Build.MODEL, GameApp.GetDeviceModel());
		assertEquals("a1b2", GameApp.GetDeviceID());
		assertEquals(Build.VERSION.RELEASE, GameApp.GetOSVersion());

		GameApp.OpenUrl("http://localhost/x");
		Intent i = next();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://localhost/x", i.getDataString());
		// Without activity checks, the explicit stock browser target is accepted as the started
		// intent.
		assertEquals("com.android.browser.BrowserActivity", i.getComponent().getClassName());

		shadowOf(main.getApplication()).checkActivities(true); // only installed activities start
		ComponentName other = new ComponentName("org.other", "org.other.Browser");
		IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		f.addDataScheme("http");
		// Another app able to view http links is installed, so an implicit view intent has
		// somewhere to resolve.
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(other);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(other, f);
		GameApp.OpenUrl("http://localhost/y");
		i = next();
		// Once the stock browser cannot start, the URL goes out with no component, left for the
		// system to resolve.
		assertNull(i.getComponent());
		assertEquals("http://localhost/y", i.getDataString());
	}

	@Test
	public void netConnectType() {
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network maps to 0.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, GameApp.GetNetConnectType());
		// Each pair is a connectivity type and the code GetNetConnectType should return for it:
		// mobile gives 1, Wi-Fi gives 3.
		for (int[] t : new int[][] { { ConnectivityManager.TYPE_MOBILE, 1 }, { ConnectivityManager.TYPE_WIFI, 3 } }) {
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					t[0], 0, true, NetworkInfo.State.CONNECTED));
			assertEquals(t[1], GameApp.GetNetConnectType());
		}
	}

	/**
	 * Starts a download and builds the ProgressAppDown screen from the intent GameApp sent.
	 */
	ProgressAppDown down(String url) throws Exception {
		GameApp.Down(url);
		ProgressAppDown d = Robolectric.buildActivity(ProgressAppDown.class, next()).setup().get();
		// Polls up to 500 times 10 ms, about 5 s, idling the main looper each round so updates
		// posted by the download run, until the screen finishes.
		for (int n = 0; n < 500 && !d.isFinishing(); n++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(d.isFinishing());
		return d;
	}

	@Test
	public void downOpensTheFileOrShowsTheFailure() throws Exception {
		// 20000 zero bytes; only the length is checked.
		byte[] body = new byte[20000];
		// Port 0 lets the system pick a free port, read back when building base.
		HttpServer s = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		s.createContext("/", x -> {
			// A path containing missing gets 404 with no body; any other path gets the full body.
			boolean ok = !x.getRequestURI().getPath().contains("missing");
			// A length of -1 tells HttpServer that no body follows.
			x.sendResponseHeaders(ok ? 200 : 404, ok ? body.length : -1);
			if (ok) x.getResponseBody().write(body);
			x.close();
		});
		s.start();
		String base = "http://localhost:" + s.getAddress().getPort() + "/";
		try {
			ProgressAppDown d = down(base + "game.apk");
			ProgressBar p = (ProgressBar) d.findViewById(R.id.progressLoaded);
			// After the download the progress bar holds the full byte count, 20000.
			assertEquals(body.length, p.getProgress());
			Intent i = shadowOf(d).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			// The apk suffix gives the package-archive MIME type, and the saved file holds every
			// byte that was sent.
			assertEquals("application/vnd.android.package-archive", i.getType());
			assertEquals(body.length, new File(i.getData().getPath()).length());

			i = shadowOf(down(base + "a.txt")).getNextStartedActivity();
			// The .txt name yields text/plain, so the type follows the file extension.
			assertEquals("text/plain", i.getType());

			d = down(base + "missing.apk");
			// A 404 opens nothing and shows a toast whose text includes the status code.
			assertNull(shadowOf(d).getNextStartedActivity());
			assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("404"));
		} finally {
			// stop(0) closes the server at once, even when an assertion has failed.
			s.stop(0);
		}
	}
}
