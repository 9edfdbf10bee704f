/*
 * Checks the Gallery widget with a three-item ArrayAdapter: RIGHT and LEFT move the selection,
 * which is reported to the selected-position listener, and CENTER clicks the focused child. press
 * is also used by the other widget tests.
 */
package com.cyrador.tv.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void leftAndRightMoveTheSelectionAndCenterClicksIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Gallery gallery = new Gallery(activity);
        activity.setContentView(gallery);
        List<Integer> selected = new ArrayList<Integer>();
        List<View> clicked = new ArrayList<View>();
        gallery.setOnItemSelectedListener(selected::add);
        gallery.setOnItemClickListener((view, position) -> clicked.add(view));
        gallery.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
        // Idling the main looper lets the gallery create its children before focus is requested.
        shadowOf(Looper.getMainLooper()).idle();
        gallery.requestFocus();

        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(gallery.getChildAt(1).isFocused());
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);

        // The selections must read 0, 1, 0, and the only click must be on child 1, where focus was
        // when CENTER came.
        assertEquals(Arrays.asList(0, 1, 0), selected);
        assertEquals(Arrays.asList(gallery.getChildAt(1)), clicked);
        assertEquals(0, gallery.getSelectedItemPosition());
    }

    /**
     * Sends a full DOWN and UP through the activity, then idles the main looper so work posted by
     * the key runs before the next check.
     */
    static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
