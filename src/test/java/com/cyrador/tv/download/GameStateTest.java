/*
 * Checks the games' download-state bookkeeping: GameStateUpdater marking a game removed, and
 * GameItemRegistry's sorted order. game builds a CyraDorGameApp with an app id, a package name
 * made from that id, and a state.
 */
package com.cyrador.tv.download;

import static org.junit.Assert.assertEquals;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.data.impl.CyraDorGameApp;
import com.cyrador.tv.activity.AbstractActivity;
import com.cyrador.tv.adapter.MyGameListAdapter;
import com.cyrador.tv.widget.BriefGameListView;
import com.cyrador.tv.widget.MainFragmentViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The games' download states: the updater's bookkeeping and the registry's order. */
@RunWith(RobolectricTestRunner.class)
public class GameStateTest {

    private static CyraDorGameApp game(int appId, int state) {
        CyraDorGameApp game = new CyraDorGameApp();
        game.setAppId(appId);
        game.setPackageName("game." + appId);
        game.setState(state);
        return game;
    }

    @Test
    public void aRemovedGameIsNoneInTheActivitysStates() {
        AbstractActivity activity = Robolectric.setupActivity(MainFragmentViewTest.Screen.class);
        BriefGameListView list = new BriefGameListView(activity);
        activity.setContentView(list);
        MediaItem game = game(7, MediaItem.STATE_INSTALL);

        // The updater is built around an empty MyGameListAdapter and the list view. markRemoved
        // must set the game to STATE_NONE and also record STATE_NONE under app id 7 in the
        // activity's key map.
        new GameStateUpdater(activity, new MyGameListAdapter(activity, new ArrayList(), null), list).markRemoved(game);

        assertEquals(MediaItem.STATE_NONE, game.getState());
        assertEquals(MediaItem.STATE_NONE, activity.getKeyMap().get(7));
    }

    @Test
    public void manyGamesInTwoStatesSortByState() {
        GameItemRegistry registry = GameItemRegistry.getInstance();
        // Even ids get STATE_DOWNLOADED and odd ids STATE_CANCEL, 16 of each.
        for (int i = 0; i < 32; i++) {
            registry.add(game(i, i % 2 == 0 ? MediaItem.STATE_DOWNLOADED : MediaItem.STATE_CANCEL));
        }

        List sorted = registry.getSortedItems();

        // Cancel at index 15 and downloaded at 16 put the boundary after the sixteenth item, so
        // all cancel items sort ahead of all downloaded ones.
        assertEquals(MediaItem.STATE_CANCEL, ((MediaItem) sorted.get(15)).getState());
        assertEquals(MediaItem.STATE_DOWNLOADED, ((MediaItem) sorted.get(16)).getState());
    }
}
