/*
 * Shows a BriefGameListView for one game on a bare Screen activity and presses keys to check which
 * ones reach its KeyDownAdapter: BACK calls onPause, and CENTER on a button calls onBind with the
 * game and that button's id.
 */
package com.cyrador.tv.widget;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.data.impl.CyraDorGameApp;
import com.cyrador.tv.R;
import com.cyrador.tv.activity.AbstractActivity;
import com.cyrador.tv.animation2.KeyDownAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BriefGameListViewTest {

    @Test
    public void aButtonClickAndBackReachTheKeyListener() {
        AbstractActivity activity = Robolectric.setupActivity(MainFragmentViewTest.Screen.class);
        BriefGameListView list = new BriefGameListView(activity);
        activity.setContentView(list);
        MediaItem game = new CyraDorGameApp();
        List<Object> keys = new ArrayList<Object>();
        // The type and the game are set before show, so the buttons that appear belong to this
        // game.
        list.setType(2);
        list.setGameData(game, 2);
        list.setOnKeyDownListener(new KeyDownAdapter() {
            public void onBind(MediaItem item, View button) {
                keys.add(item);
                keys.add(button.getId());
            }

            public void onPause() {
                keys.add("back");
            }
        });
        list.show();
        VerticalGalleryTest.settle();

        // Only three events are expected from four keys: DOWN adds nothing, CENTER binds the game
        // to operate_one, and each BACK adds back.
        MainFragmentViewTest.press(activity, KeyEvent.KEYCODE_BACK);
        MainFragmentViewTest.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        MainFragmentViewTest.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        MainFragmentViewTest.press(activity, KeyEvent.KEYCODE_BACK);

        assertEquals(Arrays.asList("back", game, R.id.operate_one, "back"), keys);
    }
}
