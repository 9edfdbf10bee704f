/*
 * Checks the game store three ways against the application's DataManager. First, saved rows are
 * found by state and package, and they follow updates, deletes and the download cleanup. Second, a
 * version-1 database file is upgraded when the manager first opens it. Third, a server list is
 * parsed through the sync manager and merged into stored rows. Rows are CyraDorGameApp objects
 * from a small helper, and results are compared by package name in list order.
 */
package com.cyrador.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyrador.core.AppComponentImpl;
import com.cyrador.core.data.impl.CyraDorGameApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameStoreTest {
    /**
     * JUnit makes a new instance for each test method, so each test builds its own
     * AppComponentImpl on the Robolectric application.
     */
    private final AppComponentImpl core = new AppComponentImpl(RuntimeEnvironment.getApplication());

    /**
     * Sets only the fields these tests query; every other field keeps its CyraDorGameApp default.
     */
    private static CyraDorGameApp game(int appId, String packageName, int state) {
        CyraDorGameApp game = new CyraDorGameApp();
        game.setAppId(appId);
        game.setPackageName(packageName);
        game.setState(state);
        return game;
    }

    /**
     * Takes a raw List because the DataManager results are used untyped here. Each element is cast
     * to MediaItem, so any other element type fails with ClassCastException.
     */
    private static List<String> packages(List items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(((MediaItem) item).getPackageName());
        }
        return names;
    }

    @Test
    public void gamesAreFoundByStateAndPackage() {
        DataManager data = core.getDataManager();
        List games = new ArrayList();
        games.add(game(1, "a.installed", MediaItem.STATE_INSTALL));
        games.add(game(2, "b.downloaded", MediaItem.STATE_DOWNLOADED));
        games.add(game(3, "c.paused", MediaItem.STATE_PAUSE));
        games.add(game(4, "d.failed", MediaItem.STATE_FAILURE));
        games.add(game(5, "e.running", MediaItem.STATE_DOWNLOADING));
        // One row per state. The e.running row is downloading and matches none of the four queries
        // below; it is there for the cleanup check at the end.
        data.saveAllMediaItems(games);

        assertEquals(List.of("a.installed"), packages(data.getInstalledGames()));
        assertEquals(List.of("b.downloaded"), packages(data.getDownloadedGames()));
        assertEquals(List.of("c.paused"), packages(data.loadingPauseGames()));
        assertEquals(List.of("d.failed"), packages(data.loadingFailureGames()));

        MediaItem paused = data.findMediaItemByPackageName("c.paused");
        paused.setState(MediaItem.STATE_INSTALL);
        data.updateMediaItem(paused);
        // The expected order, a.installed then c.paused, is the order in which the rows were
        // saved.
        assertEquals(List.of("a.installed", "c.paused"), packages(data.getInstalledGames()));

        // After the delete and the cleanup, the downloading row is expected to be gone as well,
        // while the downloaded row stays.
        data.deleteMediaItem("a.installed");
        data.cleanDownloadData();
        assertNull(data.findMediaItemByPackageName("a.installed"));
        assertNull(data.findMediaItemByPackageName("e.running"));
        assertEquals(List.of("b.downloaded"), packages(data.getDownloadedGames()));
    }

    @Test
    public void versionOneDatabaseIsUpgraded() {
        // Same file name as the database file that CyraDorApplicationTest expects the app to
        // create, so the data manager opens this version-1 file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ocloud");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Old schema with no versionName column. The query at the end fails if the column is
        // missing, so it also proves the column was added.
        old.execSQL("CREATE TABLE gameapp (id INTEGER PRIMARY KEY AUTOINCREMENT, appId INTEGER, packageName TEXT, state INTEGER)");
        // Two identical rows for appId 7 plus one each for 8 and 9. Four rows go in and three are
        // expected after the upgrade, so the duplicate is folded into one.
        Object[][] rows = {{7, "seven", 4}, {7, "seven", 4}, {8, "eight", 1}, {9, "nine", 2}};
        for (Object[] row : rows) {
            ContentValues values = new ContentValues();
            values.put("appId", (Integer) row[0]);
            values.put("packageName", (String) row[1]);
            values.put("state", (Integer) row[2]);
            old.insert("gameapp", null, values);
        }
        // Marks the file as version 1 and closes it before getDataManager below, so the first open
        // sees the old version.
        old.setVersion(1);
        old.close();

        DataManager data = core.getDataManager();
        // The stored states 4, 1 and 2 are expected back as installed, downloaded and paused
        // respectively.
        assertEquals(List.of("seven"), packages(data.getInstalledGames()));
        assertEquals(List.of("eight"), packages(data.getDownloadedGames()));
        assertEquals(List.of("nine"), packages(data.loadingPauseGames()));
        SQLiteDatabase upgraded = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = upgraded.rawQuery("SELECT versionName FROM gameapp", null)) {
            assertEquals(3, cursor.getCount());
        }
        upgraded.close();
    }

    /**
     * Builds one entry as the server sends it. The vid is ten times the id (70 for id 7), and
     * cornerMark is the text "null", which the merge is expected to read as a Java null.
     */
    private static JSONObject serverGame(int id, String packageName) throws Exception {
        JSONObject g = new JSONObject().put("id", id).put("vid", id * 10).put("name", "server name")
                .put("cornerMark", "null").put("iconBigUrl", "server big icon").put("showPicUrl", "server pic")
                .put("showPicWidth", "320").put("showPicHeight", "180").put("shortDesc", "short").put("classify", "racing")
                .put("apkByteSize", 2000).put("apkReadSize", "2K").put("apkUrl", "server apk")
                .put("weekDownloadCount", 30).put("totalDownloadCount", 300).put("iconUrl", "server icon")
                .put("language", "zh").put("operation", "pad").put("score", 9).put("packageName", packageName)
                .put("versionName", "2.0");
        return g;
    }

    @Test
    public void serverListMergesIntoStoredRows() throws Exception {
        DataManager data = core.getDataManager();
        CyraDorGameApp stored = game(7, "stored.game", MediaItem.STATE_INSTALL);
        stored.setName("stored name");
        stored.setIconUrl("stored icon");
        stored.setApkByteSize(1000);
        stored.setVersionName("1.0");
        // Stores the row whose package the first server entry shares. Its icon, size and version
        // are set so the merge can show which fields the stored row keeps.
        data.updateMediaItem(stored);

        JSONObject broken = serverGame(9, "broken.game");
        // Without score, this entry is expected to parse to null rather than be dropped.
        broken.remove("score");
        JSONObject answer = new JSONObject().put("data",
                new JSONArray().put(serverGame(7, "stored.game")).put(serverGame(8, "new.game")).put(broken));
        // Three entries go in and three items come out: a merged item, a new item and null for the
        // broken entry. Positions therefore follow the input array.
        List items = core.getServerSyncManager().parseToMediaItems(answer, null);

        assertEquals(3, items.size());
        CyraDorGameApp merged = (CyraDorGameApp) items.get(0);
        // The merged item keeps the stored id and state and takes the server's name, apk URL, big
        // icon and weekly count. Its icon URL, byte size and version name stay as stored.
        assertEquals(stored.getId(), merged.getId());
        assertEquals(MediaItem.STATE_INSTALL, merged.getState());
        assertEquals("server name", merged.getName());
        assertEquals("server apk", merged.getApkUrl());
        assertNull(merged.getCornerMark());
        assertEquals("stored icon", merged.getIconUrl());
        assertEquals(1000, merged.getApkByteSize());
        assertEquals("1.0", merged.getVersionName());
        assertEquals("server big icon", merged.getIconBigUrl());
        assertEquals(30, merged.getWeekDownloadCount());

        CyraDorGameApp fresh = (CyraDorGameApp) items.get(1);
        // An id of 0 marks an item with no stored row. Its path ends in /item/ followed by the
        // appId, 8 here.
        assertEquals(0, fresh.getId());
        assertEquals(8, fresh.getAppId());
        assertEquals("server icon", fresh.getIconUrl());
        assertTrue(fresh.getPathStr().endsWith("/item/8"));
        assertNull(items.get(2));
    }
}
