/*
 * Drives the sort screen's vertical gallery with Robolectric key presses, checking selection
 * callbacks, the animated hide and where laid-out rows end up. Both tests build a SortFragmentView
 * and fill its gallery with three rows from SortRows. They call settle after every step so posted
 * and delayed work finishes within a simulated second. press and settle are package helpers that
 * NavigationViewTest also uses; press hands the key to GalleryTest.press and then settles.
 */
package com.cyrador.tv.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrador.tv.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerticalGalleryTest {

    @Test
    public void upDownMoveRowsKeysComeBackAfterAnAnimationAndLeftGoesBackToTop() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SortFragmentView sortView = new SortFragmentView(activity);
        activity.setContentView(sortView);
        VerticalGallery gallery = (VerticalGallery) sortView.findViewById(R.id.sort_list_view);
        List<Integer> rows = new ArrayList<Integer>();
        List<String> actions = new ArrayList<String>();
        // Every selection change appends the new row index, building the trace that is asserted at
        // the end.
        sortView.setOnSelectedListener((current, previous) -> rows.add(current));
        sortView.setOnActionListener(new SortActionListener() {
            public void onEnterList() {
                actions.add("enter");
            }

            public void onBackToTop() {
                actions.add("top");
            }
        });
        gallery.setAdapter(new SortRows(activity));
        settle();
        sortView.showGallery();
        settle();

        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        // A one-element array lets the anonymous callback set a flag the test reads afterwards,
        // since captured locals must be effectively final.
        boolean[] finished = {false};
        gallery.animateHide(new SelectionCallback() {
            public void onFinished() {
                finished[0] = true;
            }
        });
        // Settling lets the hide animation run out, so onFinished has fired before the next key is
        // pressed.
        settle();
        // Keys pressed after the hide finished must still be handled. This down is expected to add
        // the final 1 to rows, and left is expected to report onBackToTop only.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);

        assertTrue(finished[0]);
        assertEquals(Arrays.asList(0, 1, 0, 1), rows);
        assertEquals(Arrays.asList("top"), actions);
    }

    @Test
    public void aLayoutKeepsTheSelectionOnTheSelectedRowAndCentredRowsSitInTheMiddle() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SortFragmentView sortView = new SortFragmentView(activity);
        activity.setContentView(sortView);
        VerticalGallery gallery = (VerticalGallery) sortView.findViewById(R.id.sort_list_view);
        gallery.setAdapter(new SortRows(activity));
        gallery.setGravity(Gravity.CENTER_HORIZONTAL);
        settle();
        sortView.showGallery();
        settle();
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);

        View first = gallery.getChildAt(0);
        // narrower than the gallery; the next layout reuses the row
        first.setLayoutParams(new GalleryLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT)));
        settle();

        // An identity check: the very same View object must still be child 0.
        assertEquals(first, gallery.getChildAt(0));
        // After the earlier down, row 1 holds the selection, and the relayout must not move it
        // back onto the reused first row.
        assertFalse(first.isSelected());
        assertTrue(gallery.getChildAt(1).isSelected());
        // Worked example: with a gallery 1280 wide and the row 100 wide, the row's left edge must
        // be (1280 - 100) / 2 = 590, using integer division.
        assertEquals((gallery.getWidth() - first.getWidth()) / 2, first.getLeft());
    }

    static void settle() {
        // idleFor advances the main looper's clock by one second and runs every task due by then,
        // including delayed messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void press(Activity activity, int keyCode) {
        GalleryTest.press(activity, keyCode);
        settle();
    }

    /**
     * Category rows as the sort screen shows them: a name and a gallery of games.
     */
    static final class SortRows extends BaseAdapter {
        final Activity activity;

        SortRows(Activity activity) {
            this.activity = activity;
        }

        public int getCount() {
            return 3;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and ignores convertView, so any reuse seen in the
            // tests comes from the gallery keeping its children. With a null root, the layout_
            // attributes on the XML root are not applied.
            return LayoutInflater.from(activity).inflate(R.layout.fragment_sort_list_item, null);
        }
    }
}
