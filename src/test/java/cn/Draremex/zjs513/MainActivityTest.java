/*
 * Checks that the first MainActivity launch broadcasts exactly one launcher shortcut install
 * carrying the app name, the launcher icon and a launch intent back to MainActivity, and stores
 * CreateICON as false in the data preferences; a second launch must not broadcast again.
 */
package cn.Draremex.zjs513;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Keeps only INSTALL_SHORTCUT broadcasts out of everything the application sent, so other
     * broadcasts do not change the count.
     */
    private List<Intent> shortcuts(Application app) {
        List<Intent> sent = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) sent.add(i);
        }
        return sent;
    }

    @Test
    public void firstLaunchBroadcastsShortcutOnce() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().targetSdkVersion = 24; // as on platforms that refuse world-readable files
        Robolectric.buildActivity(MainActivity.class).setup();

        List<Intent> sent = shortcuts(app);
        assertEquals(1, sent.size());
        Intent shortcut = sent.get(0);
        assertEquals(app.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // The icon is compared by resource name, which is what ShortcutIconResource carries.
        assertEquals(app.getResources().getResourceName(R.drawable.ic_launcher), icon.resourceName);
        Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Read with default true, so the check fails unless the launch wrote false.
        assertFalse(app.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("CreateICON", true));

        Robolectric.buildActivity(MainActivity.class).setup();
        // Still 1: the stored flag stops the second launch from sending another.
        assertEquals(1, shortcuts(app).size());
    }
}
