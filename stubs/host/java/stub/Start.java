package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.Draremex.zjs513.MainActivity;
import cn.Draremex.zjs513.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (stands in for Android and the engine's login scene): starts the game-center server
 * stand-in, launches MainActivity under Robolectric, makes the calls the engine makes at its login
 * scene (Init51SDK, Show51LoginView) and prints the screen that comes up; then a player signs in on
 * it, and the engine stand-in prints on stderr what reaches it. Run:
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		GameCenterServer.start();
		Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity.Init51SDK("onLoginState", "demo-appkey", "1", "demo-channel");
		MainActivity.Show51LoginView();
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Class<? extends Activity> page = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(page, next).setup().get();
		System.out.println("Screen up: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView(), "  ");

		// A new player types an account and a password and presses the button.
		((TextView) screen.findViewById(R.id.username_et)).setText("player1");
		((TextView) screen.findViewById(R.id.login_password_et)).setText("secret1");
		screen.findViewById(R.id.register_login_btn).performClick();
		for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println(screen.isFinishing() ? "Signed in; the screen closed." : "Still on the screen.");
	}

	private static void print(View view, String indent) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			TextView text = (TextView) view;
			System.out.println(indent + view.getClass().getSimpleName() + " \"" + text.getText()
					+ "\"" + (text.getHint() != null ? " hint \"" + text.getHint() + "\"" : ""));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
