/*
 * Drives MainFragmentView on a bare Screen activity with keys and records its row focus changes,
 * its page start and end events, and its animation callbacks. The second test checks that
 * destroying a screen drops task-manager listeners, including the one added when a
 * CornerMarkListAdapter is made for it. press adds VerticalGalleryTest.settle after each key, so
 * the view's follow-up work finishes before the next key.
 */
package com.cyrador.tv.widget;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;

import com.cyrador.core.data.impl.CyraDorGameApp;
import com.cyrador.core.data.impl.QuickCate;
import com.cyrador.tv.activity.AbstractActivity;
import com.cyrador.tv.adapter.CornerMarkListAdapter;
import com.cyrador.tv.adapter.GameListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentViewTest {

    /** An app screen with nothing of its own. */
    public static class Screen extends AbstractActivity {
    }

    @Test
    public void upDownMoveTheRowsRightEntersAFilledRowLeftLeavesAndKeysComeBack() {
        AbstractActivity activity = Robolectric.setupActivity(Screen.class);
        MainFragmentView home = new MainFragmentView(activity);
        activity.setContentView(home);
        List<View> rows = new ArrayList<View>();
        List<Object> events = new ArrayList<Object>();
        home.setOnFocusChangeListener((row, hasFocus) -> rows.add(row));
        home.setOnActionListener(new PageEventListener() {
            public void onPageStart() {
                events.add("start");
            }

            public void onPageEnd() {
                events.add("end");
            }
        });
        home.setAnimationListener(new ViewCallback() {
            public void onComplete() {
                events.add("left");
            }

            public void onResult(int row, GameListAdapter adapter) {
                events.add(row);
            }
        });
        // One game and an empty QuickCate fill the rows; settle lets them lay out before focus is
        // requested.
        home.setGameData(activity, Arrays.asList(new CyraDorGameApp()), new QuickCate(), true);
        VerticalGalleryTest.settle();
        home.requestFocus();

        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        home.enterGallery();
        VerticalGalleryTest.settle();
        home.leaveGallery();
        VerticalGalleryTest.settle();
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);

        // The rows list is the focus changes in order, from gameView down to newLineView, back up,
        // and gameView once more. The events are one page start, result 0 for the first row, one
        // completed animation and one page end.
        assertEquals(Arrays.asList(home.gameView, home.recommendView, home.newLineView,
                home.recommendView, home.gameView, home.gameView), rows);
        assertEquals(Arrays.asList("start", 0, "left", "end"), events);
    }

    @Test
    public void aClosedScreensGameRowsNoLongerListenToTheDownloads() {
        // The live listener list is read once; the count after setup is the baseline. Making the
        // adapter adds one entry, so ending at one below the baseline means destroying the screen
        // removed two entries.
        List<?> listeners = ReflectionHelpers.getField(AbstractActivity.getTaskManager(), "listeners");
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        int open = listeners.size();
        new CornerMarkListAdapter(screen.get(), Arrays.asList(new CyraDorGameApp()), new QuickCate(), false);

        screen.pause().stop().destroy();

        assertEquals(open - 1, listeners.size());
    }

    static void press(AbstractActivity activity, int keyCode) {
        GalleryTest.press(activity, keyCode);
        VerticalGalleryTest.settle();
    }
}
