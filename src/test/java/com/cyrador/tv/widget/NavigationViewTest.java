/*
 * Checks with Robolectric how far DPAD down can move the highlight in a NavigationView given six
 * titles. Each press goes through the shared helper in VerticalGalleryTest. The test reads the
 * result from the text colour of child index 4.
 */
package com.cyrador.tv.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationViewTest {

    @Test
    public void downStopsAtTheLastOfTheFiveRowsWhenMoreTitlesAreGiven() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NavigationView navigation = new NavigationView(activity);
        activity.setContentView(navigation);
        navigation.setData(Arrays.asList("1", "2", "3", "4", "5", "6"));
        navigation.requestFocus();

        // Six presses from the first row would go past even the sixth title, so the assertion
        // checks where the movement stops. press also settles the main looper, so each move's
        // posted work finishes before the next key arrives.
        for (int i = 0; i < 6; i++) {
            VerticalGalleryTest.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }

        assertEquals(Color.WHITE, ((TextView) navigation.getChildAt(4)).getCurrentTextColor());
    }
}
