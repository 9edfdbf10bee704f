/*
 * Checks the catalogue data layer against the local CatalogueServer that, with core, Answer and
 * waitFor, comes from CatalogueTestBase. Most tests hand an Answer to a data-manager call, await
 * it, and read its response or error; ids turns a returned list into app ids for compact
 * comparison. Beyond parsing, the tests cover caching by path, the installed-game scan, update
 * checks, splash ads, key-map state, the download queue and statistics. They often count server
 * requests before a call and then poll until the count rises. Tests that change server data or the
 * server itself restore it in a finally block, since later tests use the same server.
 */
package com.cyrador.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.input.InputManager;
import android.net.Uri;
import android.os.Looper;
import android.view.InputDevice;

import com.android.volley.NoConnectionError;
import com.calnovex.vmousesdk.mouse.device.InputDeviceMonitor;
import com.cyrador.core.data.impl.AdSplash;
import com.cyrador.core.data.impl.AdapterState;
import com.cyrador.core.data.impl.AppInfo;
import com.cyrador.core.data.impl.CyraDorGameApp;
import com.cyrador.core.data.impl.FilterUtils;
import com.cyrador.core.data.impl.QuickCate;
import com.cyrador.core.data.impl.TopicItem;
import com.cyrador.core.data.impl.TopicSet;
import com.cyrador.core.util.VersionUtils;
import com.cyrador.server.CatalogueServer;
import com.cyrador.server.CatalogueTestBase;
import com.cyrador.tv.activity.SplashActivity;
import com.cyrador.tv.animation2.DownloadAdapter;
import com.cyrador.tv.animation2.DownloadListener;
import com.cyrador.tv.download.DownloadQueue;
import com.cyrador.tv.download.InstalledGameScanner;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogueDataTest extends CatalogueTestBase {
    /**
     * Each element is cast to MediaItem, so any other element throws; the list's order is kept.
     */
    private List<Integer> ids(Object items) {
        List<Integer> ids = new ArrayList<>();
        for (Object item : (List) items) {
            ids.add(((MediaItem) item).getAppId());
        }
        return ids;
    }

    @Test
    public void categoryListIsParsedAndKeptAtItsPaths() throws Exception {
        Answer answer = new Answer();
        // Category 13 with 0 gives all four games; with 2 (below) it gives the first two of the
        // same list.
        core.getDataManager().getMediaSet(FilterUtils.getGameAlbumPath(13, 0)).getMediaItems(answer);
        List items = (List) answer.await();
        // The order is not sorted by id: 107, 108, 109, 101.
        assertEquals(List.of(107, 108, 109, 101), ids(items));
        MediaItem basketball = (MediaItem) items.get(1);
        assertEquals("篮球之王", basketball.getName());
        assertEquals("手柄 遥控器", basketball.getOperation());
        // The APK address is built on the running server's base, so it matches whatever port the
        // server has.
        assertEquals(server.base() + "/file/com.example.game.basketball.apk", basketball.getApkUrl());
        // assertSame, not equals: loading the list keeps each item under its item path, and the
        // lookup returns that same object.
        assertSame(basketball, core.getDataManager().getMediaObject(FilterUtils.getGameItemPath(108)));

        Answer two = new Answer();
        core.getDataManager().getMediaSet(FilterUtils.getGameAlbumPath(13, 2)).getMediaItems(two);
        assertEquals(List.of(107, 108), ids(two.await()));
    }

    @Test
    public void rankListIsOrderedByWeeklyDownloads() throws Exception {
        Answer answer = new Answer();
        // The rank album holds all 12 games, sorted by weekly downloads in descending order; the
        // loop allows equal neighbours.
        core.getDataManager().getMediaSet(FilterUtils.getGameAlbumPath(FilterUtils.ALBUM_RANK)).getMediaItems(answer);
        List items = (List) answer.await();
        assertEquals(12, items.size());
        assertEquals(List.of(107, 105, 110), ids(items).subList(0, 3));
        for (int i = 1; i < items.size(); i++) {
            assertTrue(((MediaItem) items.get(i - 1)).getWeekDownloadCount() >= ((MediaItem) items.get(i)).getWeekDownloadCount());
        }
    }

    @Test
    public void topicsComeWithTheirGames() throws Exception {
        Answer all = new Answer();
        // TopicSet fetches all topics and TopicItem one by id (22 below), each with its games
        // list.
        new TopicSet(core).getTopicSet(all);
        List topics = (List) all.await();
        assertEquals(2, topics.size());
        TopicItem summer = (TopicItem) topics.get(0);
        assertEquals("暑期大作", summer.getName());
        assertEquals(List.of(107, 101, 102), ids(summer.getGames()));
        // Only the suffix is checked because the cover address carries the server's base.
        assertTrue(summer.getCoverPic().endsWith("/img/cover_21.png"));

        Answer one = new Answer();
        new TopicItem(core).getTopicItem(one, 22);
        TopicItem family = (TopicItem) one.await();
        assertEquals("全家一起玩的轻松游戏", family.getDescription());
        assertEquals(List.of(104, 105, 110, 112), ids(family.getGames()));
    }

    @Test
    public void detailsByIdAndVid() throws Exception {
        Answer item = new Answer();
        // Fetched by app id 101 and vid 1011; the wrong vid 1 below gets a 404 instead of an item.
        core.getDataManager().getMediaItem(101, 1011, item);
        CyraDorGameApp racer = (CyraDorGameApp) item.await();
        assertEquals("极速飞车", racer.getName());

        Answer answer = new Answer();
        racer.getDetails(core, answer);
        MediaDetails details = (MediaDetails) answer.await();
        // Details come back by index with mixed types: version code and subject id as strings,
        // rating as an Integer, screenshots as a list.
        assertEquals("23", details.getDetail(MediaDetails.INDEX_VERSIONCODE));
        assertEquals("手柄 遥控器", details.getDetail(MediaDetails.INDEX_OPERATION));
        assertEquals(9, details.getDetail(MediaDetails.INDEX_RATING));
        assertEquals(2, ((List) details.getDetail(MediaDetails.INDEX_SCREENSHOTSLIST)).size());
        assertEquals("21", details.getDetail(MediaDetails.INDEX_SUBJECTID));

        Answer wrongVid = new Answer();
        core.getDataManager().getMediaItem(101, 1, wrongVid);
        // await returns on an error too; the error's network response keeps the HTTP status.
        wrongVid.await();
        assertEquals(404, wrongVid.error.networkResponse.statusCode);
    }

    @Test
    public void quickCategories() throws Exception {
        Answer answer = new Answer();
        core.getDataManager().getQuickCate(answer);
        List cates = (List) answer.await();
        assertEquals(4, cates.size());
        // The third quick category is 13, the category the first test lists.
        assertEquals(13, ((QuickCate) cates.get(2)).getId());
        assertEquals("体育竞技", ((QuickCate) cates.get(2)).getName());
    }

    @Test
    public void packageMapForTheInstalledGameScan() throws Exception {
        Answer answer = new Answer();
        // With true the map is fetched and kept, so getGameFilters returns the same object; it is
        // keyed by package name.
        core.getDataManager().getGameFilterList(answer, true);
        HashMap games = (HashMap) answer.await();
        assertEquals(12, games.size());
        assertEquals(111, ((MediaItem) games.get("com.example.game.chess")).getAppId());
        assertSame(games, core.getDataManager().getGameFilters());

        // One catalogue package and one outside package are installed, so the scan has both a
        // match and a non-match.
        for (String packageName : new String[] {"com.example.game.chess", "com.other.app"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            info.applicationInfo.publicSourceDir = "/data/app/" + packageName + ".apk";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // The scanner needs an activity; create() is enough and the splash is never resumed.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        List<String> found = new ArrayList<>();
        for (Object item : new InstalledGameScanner(splash, games).getGames()) {
            found.add(((MediaItem) item).getPackageName());
        }
        assertTrue(found.contains("com.example.game.chess"));
        assertFalse(found.contains("com.other.app"));
        // The lookup by package name returns the scanned item, now in STATE_INSTALL.
        MediaItem chess = core.getDataManager().findMediaItemByPackageName("com.example.game.chess");
        assertEquals(111, chess.getAppId());
        assertEquals("中国象棋", chess.getName());
        assertEquals(MediaItem.STATE_INSTALL, chess.getState());
    }

    @Test
    public void newerVersionIsDownloadedThenOffered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Answer latest = new Answer();
        // The hall entry is served with versionCode 2, which the check treats as newer, so it
        // downloads the APK and starts an activity with the version and APK path as extras.
        core.getDataManager().getLastVersion(latest, "test");
        assertEquals(2, ((AppInfo) latest.await()).versionCode);

        core.getDataManager().checkIfNeedUpdate(activity, Activity.class, "test");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("1.1", ((AppInfo) intent.getSerializableExtra("version")).versionName);
        // The downloaded file itself is read, and its version code is 2.
        assertEquals(2, VersionUtils.getApkVersionCode(activity, intent.getStringExtra("update_apk_path")));

        JSONObject hall = server.data.getJSONObject("hall");
        // Lowering the served version to 1 leaves nothing newer to offer.
        hall.put("versionCode", 1);
        try {
            Answer same = new Answer();
            core.getDataManager().getLastVersion(same, "test");
            assertEquals(1, ((AppInfo) same.await()).versionCode);
            // The count is read before the call, so the wait ends only once this check has reached
            // the server.
            int asked = server.count("version/hall/latest");
            core.getDataManager().checkIfNeedUpdate(activity, Activity.class, "test");
            waitFor(() -> server.count("version/hall/latest") > asked);
            // 300 ms and an idle give any answer time to post a start; none must arrive.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // Restored in finally so later tests see version 2 even if an assert fails.
            hall.put("versionCode", 2);
        }
    }

    @Test
    public void splashAdLeadsToItsGameAndIsCounted() throws Exception {
        Answer answer = new Answer();
        // The ad names a game by app id and vid, which fetches like any other item.
        core.getDataManager().getAdSplash(answer);
        AdSplash ad = (AdSplash) answer.await();
        assertEquals(31, ad.getAdId());
        Answer game = new Answer();
        core.getDataManager().getMediaItem(ad.getAppId(), ad.getAppVid(), game);
        assertEquals("水果忍者", ((MediaItem) game.await()).getName());

        // Read first, so the wait looks for exactly one more page-view stat.
        int before = server.count("ad/splash/statGameAdSplashPv");
        core.getDataManager().splashCount(ad.getAdId());
        waitFor(() -> server.count("ad/splash/statGameAdSplashPv") == before + 1);
    }

    @Test
    public void keyMapStateBeforeAndAfterUpload() throws Exception {
        InputDevice pad = new InputDevice.Builder().setId(7).setName("USB Gamepad").build();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).addInputDevice(pad);
        Map<String, String[]> procDevices = ReflectionHelpers.getField(InputDeviceMonitor.getInstance(), "devicesByName");
        // Vendor 0079, product 0006 and version 0110 are tied to the pad through its lower-cased
        // name.
        procDevices.put("usb gamepad", new String[] {"0079", "0006", "0110"});

        Answer before = new Answer();
        // Before any upload, device 7 has a standard config and no user config.
        core.getDataManager().getAdapterState(7, before);
        assertTrue(((AdapterState) before.await()).isStandardConfig());
        assertFalse(((AdapterState) before.response).isUserConfig());

        // The upload carries the same vendor, product and version as the table entry, mapping scan
        // code 304 to key_a.
        JSONObject mapping = new JSONObject().put("clientId", "tv-1").put("vendor", "0079").put("product", "0006")
                .put("version", "0110").put("mapKey", new JSONArray().put(new JSONObject().put("physicalKey", "304").put("mappingKey", "key_a")));
        Answer upload = new Answer();
        core.getDataManager().uploadJoystickMapping(mapping, upload);
        // A successful upload answers Boolean true.
        assertEquals(true, upload.await());

        Answer after = new Answer();
        core.getDataManager().getAdapterState(7, after);
        // After the upload the same device reports a user config.
        assertTrue(((AdapterState) after.await()).isUserConfig());
    }

    @Test
    public void queuedApkDownloadsReportProgressAndGoOnAfterAFailure() throws Exception {
        Answer list = new Answer();
        core.getDataManager().getMediaSet(FilterUtils.getGameAlbumPath(12, 0)).getMediaItems(list);
        List games = (List) list.await();
        MediaItem bubble = (MediaItem) games.get(0), fruit = (MediaItem) games.get(1);
        // The server refuses the fruit package, so that download fails.
        server.refuse(fruit.getPackageName());
        List<Long> progress = new ArrayList<>();
        List<MediaItem> failed = new ArrayList<>(), done = new ArrayList<>();
        // Records progress bytes, failed items and finished items from the shared queue.
        DownloadListener listener = new DownloadAdapter() {
            @Override
            public void onProgress(MediaItem item, long total, long current) {
                progress.add(current);
            }

            @Override
            public void onError(MediaItem item, HttpException e, String error) {
                failed.add(item);
            }

            @Override
            public void onSuccess(MediaItem item, ResponseInfo info) {
                done.add(item);
            }
        };
        DownloadQueue queue = DownloadQueue.getInstance();
        queue.addListener(listener);
        int counted = server.count("download/addDownloadCount/105");
        try {
            // Fruit is queued before bubble, so bubble's success shows the queue goes on after a
            // failure.
            queue.startDownload(fruit);
            queue.startDownload(bubble);
            waitFor(() -> !done.isEmpty());
        } finally {
            // Removed even if the wait throws, because the queue is a shared singleton.
            queue.removeListener(listener);
        }
        assertEquals(List.of(fruit), failed);
        assertEquals(List.of(bubble), done);
        // The download count for app 105 rises by exactly one.
        assertEquals(counted + 1, server.count("download/addDownloadCount/105"));
        File apk = new File(bubble.getLocalPath());
        // The last progress value equals the file's length, so progress ends at the full size.
        assertEquals(apk.length(), (long) progress.get(progress.size() - 1));
        assertEquals(15, VersionUtils.getApkVersionCode(RuntimeEnvironment.getApplication(), apk.getPath()));
        // A finished download starts the installer on the application with the APK's file Uri as
        // data.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk), install.getData());
    }

    @Test
    public void statisticsReachTheServer() throws Exception {
        // Both counts are read first; the wait then needs each to be exactly one higher.
        int hallLog = server.count("version/hall/insertGameHallLog"), daily = server.count("version/hall/statJoystickDaily");
        core.getDataManager().insertGameHallLog(RuntimeEnvironment.getApplication(), 1);
        core.getDataManager().statJoystickDaily();
        waitFor(() -> server.count("version/hall/insertGameHallLog") == hallLog + 1
                && server.count("version/hall/statJoystickDaily") == daily + 1);
    }

    @Test
    public void unreachableServerReachesOnErrorResponse() throws Exception {
        // The port is kept so the server can be rebuilt at the same address.
        int port = server.port();
        server.stop();
        try {
            Answer answer = new Answer();
            core.getDataManager().getQuickCate(answer);
            // With nothing listening, await still returns: response stays null and error is a
            // NoConnectionError.
            answer.await();
            assertNull(answer.response);
            assertTrue(answer.error instanceof NoConnectionError);
        } finally {
            // Rebuilt on the same port and data file, so the base address later tests use stays
            // valid.
            server = new CatalogueServer(port, CatalogueServer.DATA_FILE);
        }
    }
}
