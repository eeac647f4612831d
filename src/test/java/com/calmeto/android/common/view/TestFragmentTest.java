/*
 * Checks that TestFragment shows its strings as list rows with an image divider, hands a clicked
 * row's position to its callback, and still lists the same strings after the activity and fragment
 * are recreated.
 */
package com.calmeto.android.common.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TestFragmentTest {

    /**
     * Runs pending main-thread work, then follows first children down from the fragment's root
     * view until it reaches a ListView; the list has to sit on that first-child path.
     */
    static ListView list(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View v = activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        while (!(v instanceof ListView))
            v = ((ViewGroup) v).getChildAt(0);
        return (ListView) v;
    }

    @Test
    public void listsStringsAndReportsClickedRow() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        int[] clicked = {-1};
        // The one-element array lets the lambda store the clicked position.
        TestFragment fragment = new TestFragment(new String[] {"Visa", "Master", "UnionPay"}, p -> clicked[0] = p);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the add now so the fragment's view exists before list is called.
        activity.getSupportFragmentManager().executePendingTransactions();

        ListView list = list(activity);
        assertEquals(3, list.getChildCount());
        assertEquals("Master", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals(4, ((BitmapDrawable) list.getDivider()).getIntrinsicWidth()); // line2.png

        // Position and id are both 2; the callback should receive the position.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(2, clicked[0]);

        // the system recreates the fragment, as after a rotation
        list = list(controller.recreate().get());
        // Three rows again after recreation, the last still UnionPay.
        assertEquals(3, list.getChildCount());
        assertEquals("UnionPay", ((TextView) list.getChildAt(2)).getText().toString());
    }
}
