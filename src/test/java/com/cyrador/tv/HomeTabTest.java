/*
 * Drives the home tab with keys and checks its rows against the catalogue server's hot and
 * new-online lists. It opens the second hot game in the game list, checks that its download
 * starts, and after BACK checks the "my games" row.
 */
package com.cyrador.tv;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cyrador.tv.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class HomeTabTest extends TabTestBase {
    @Test
    public void rowsHoldTheServersGamesAndTheHotListDownloads() throws Exception {
        View rows = HomeFragment.getInstance().getView().findViewById(R.id.mainView);
        List<String> hot = names("/homepage/hot");
        assertEquals(hot, games(ReflectionHelpers.getField(rows, "recommendAdapter")));
        assertEquals(names("/homepage/newOnline"), games(ReflectionHelpers.getField(rows, "newLineAdapter")));
        play("DPAD_RIGHT", "DPAD_DOWN", "DPAD_RIGHT", "wait", "DPAD_RIGHT", "DPAD_DOWN");
        View list = HomeFragment.getInstance().getView().findViewById(R.id.gameListShow);
        assertEquals(hot.get(1), text(list, R.id.game_name));
        assertDownloadStarts(list);
        // back on the rows, "my games" holds the download
        play("BACK", "wait");
        // subList(1, 2) is the one-element list holding hot.get(1), the game opened and downloaded
        // above, so the row must hold exactly that game.
        assertEquals(hot.subList(1, 2), games(ReflectionHelpers.getField(rows, "gameAdapter")));
    }
}
