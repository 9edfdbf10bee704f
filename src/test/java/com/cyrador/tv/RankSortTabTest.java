/*
 * Drives the main screen's rank and sort tabs with remote keys through the TabTestBase host, and
 * checks each list against what the test server returns for the same path. The first test is one
 * long session. Singletons such as RankFragment, SortFragment, DownloadQueue and MediaDataFacade
 * keep their state for the whole process, so every step depends on the focus and the download left
 * by the steps before it. The second test builds a SortAdapter directly to check how a recycled
 * row is handled. categoryId reads category ids from the server, so the expected game lists follow
 * the server data.
 */
package com.cyrador.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.cyrador.core.data.impl.QuickCate;
import com.cyrador.tv.activity.AbstractActivity;
import com.cyrador.tv.adapter.SortAdapter;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.activity.GameMainActivity;
import com.cyrador.tv.download.DownloadQueue;
import com.cyrador.tv.download.MediaDataFacade;
import com.cyrador.tv.fragment.RankFragment;
import com.cyrador.tv.fragment.SortFragment;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

public class RankSortTabTest extends TabTestBase {
    /** One session (the app's statics live as long as its process): the rank list, then a category. */
    @Test
    public void rankListDownloadsThenSortEntersTheSecondCategory() throws Exception {
        play("DPAD_DOWN", "DPAD_DOWN", "wait", "DPAD_RIGHT", "wait");
        // The adapter is a private field, so it is read by reflection and compared name by name,
        // in order, with the server's /ranklist/download answer.
        View rank = RankFragment.getInstance().getView().findViewById(R.id.gameListShow);
        assertEquals(names("/ranklist/download"), games(ReflectionHelpers.getField(rank, "adapter")));
        // the next start shows the stored rank, not the placeholder
        assertTrue(AppPreferences.getInstance().isCategory(3));
        // One more DOWN puts a game in front; assertDownloadStarts then checks that pressing its
        // first button changes the game's state and the button's text.
        play("DPAD_DOWN");
        assertDownloadStarts(rank);

        // the first game wants a gamepad: BACK closes that tip. Installed, then removed in the system's settings, it
        // downloads again into its one stored row; BACK closes the tip, then the list
        MediaItem game = ((GameMainActivity) host.front()).getDownloadController().currentItem;
        play("BACK", "wait", "DPAD_CENTER", "install", "wait");
        // Removing the package from the shadow package manager and then broadcasting
        // ACTION_PACKAGE_REMOVED mimics an uninstall done outside the app, so the app learns of it
        // only through the broadcast.
        shadowOf(host.app.getPackageManager()).removePackage(game.getPackageName());
        host.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + game.getPackageName())));
        play("wait", "DPAD_CENTER", "wait");
        // Exactly one stored row for the package shows that the second download reused the
        // existing record instead of adding a duplicate.
        assertEquals(1, MediaDataFacade.getInstance().dataManager.findAllMediaItemByPackageName(game.getPackageName()).size());
        play("BACK", "BACK", "wait", "DPAD_DOWN", "wait", "DPAD_RIGHT");
        // The category names come from the server, so this check follows whatever the server data
        // holds.
        List<String> categories = names("/category/quickCate");
        assertTrue(host.texts().containsAll(categories));
        // the first row shows its games too
        assertTrue(host.texts().containsAll(names("/category/getCategoryGameList/" + categoryId(0))));
        play("DPAD_DOWN", "DPAD_CENTER", "wait");
        View list = SortFragment.getInstance().getView().findViewById(R.id.gameListShow);
        // Entering the second row (index 1) must show that category's name in the list header, and
        // the adapter must hold the games found under the id at row 1 of /category/quickCate.
        assertEquals(categories.get(1), text(list, R.id.game_title));
        assertEquals(names("/category/getCategoryGameList/" + categoryId(1)), games(ReflectionHelpers.getField(list, "adapter")));

        // the main screen closes: its list pages leave the shared download queue
        host.front().finish();
        host.settle(true);
        List<?> listeners = ReflectionHelpers.getField(DownloadQueue.getInstance(), "listeners");
        assertTrue(listeners.toString(),
                listeners.stream().noneMatch(l -> l.getClass().getPackageName().equals("com.cyrador.tv.fragment")));
    }

    @Test
    public void aCategoryRowRecycledForAnotherIsNotReturnedForItsOwn() throws Exception {
        AbstractActivity activity = (AbstractActivity) host.front();
        SortAdapter adapter = new SortAdapter(activity, Arrays.asList(new QuickCate(), new QuickCate()));
        FrameLayout parent = new FrameLayout(activity);
        // Row 0's view is then passed as convertView for row 1, so that view now shows the second
        // category. Asking for row 0 again with no convertView must give a different view, not the
        // one now bound to row 1.
        View first = adapter.getView(0, null, parent);
        adapter.getView(1, first, parent);

        assertNotSame(first, adapter.getView(0, null, parent));
        play("wait");
    }

    /**
     * Reads the id field of the given row from the server's /category/quickCate answer; row 0 is
     * the first category.
     */
    private int categoryId(int row) throws Exception {
        return server("/category/quickCate").getJSONObject(row).getInt("id");
    }
}
