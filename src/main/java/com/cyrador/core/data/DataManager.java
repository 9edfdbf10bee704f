/*
 * Resolves path strings to media objects through PathMatcher patterns; initializeSourceMap must
 * run before getMediaObject. Stored games are read and written through the component's DbUtils,
 * with database errors logged and turned into empty lists or no-ops. Server calls share one Volley
 * helper that turns the JSON through a per-call Parser and passes results or errors to a
 * ResponseListener; statistics calls pass no listener. Downloads use one HttpUtils into the
 * component's download directory, and the update check chains a version query, an APK download and
 * the update screen.
 */
package com.cyrador.core.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calnovex.vmousesdk.mouse.device.InputDeviceMonitor;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyrador.core.AppComponent;
import com.cyrador.core.ServerUrls;
import com.cyrador.core.callback.ResponseListener;
import com.cyrador.core.data.impl.AdSplash;
import com.cyrador.core.data.impl.AdapterState;
import com.cyrador.core.data.impl.AppInfo;
import com.cyrador.core.data.impl.CyraDorGameApp;
import com.cyrador.core.data.impl.FilterUtils;
import com.cyrador.core.data.impl.QuickCate;
import com.cyrador.core.log.Logger;
import com.cyrador.core.util.VersionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's one way to its data: media objects by path, the stored games, the catalogue server
 * (answers reach the ResponseListener on the main thread) and the downloads.
 */
public class DataManager {
    /** Turns the server's answer into what the listener receives. */
    public interface Parser {
        /**
         * A JSONException thrown here reaches the listener as a ParseError.
         */
        Object parse(JSONObject response) throws JSONException;
    }

    /**
     * Codes returned by mMatcher.match for the patterns registered in initializeSourceMap.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_RANK = 1;
    private static final int TYPE_CATEGORY = 2;

    // the update of this app, below the download directory
    private static final String UPDATE_APK = "/temp/GameMarket_release.apk";
    // placeholder games shown while a list loads
    private static final int EMPTY_COUNT = 10;

    /**
     * Supplies the context, database, request queue, download directory and server sync manager
     * used throughout.
     */
    private final AppComponent mApp;
    private final PathMatcher mMatcher = new PathMatcher();
    /**
     * One HttpUtils serves every download this manager starts.
     */
    private final HttpUtils mHttpUtils = new HttpUtils();
    /**
     * Null until a getGameFilterList answer is parsed; each answer replaces the whole map.
     */
    private HashMap mGameFilters;

    public DataManager(AppComponent app) {
        mApp = app;
    }

    public void initializeSourceMap() {
        // Each "*" segment becomes a variable readable through getVar/getIntVar after a match.
        mMatcher.add("/calnovex/game/*/item/*", TYPE_ITEM);
        mMatcher.add(FilterUtils.getGameAlbumPath(FilterUtils.ALBUM_RANK), TYPE_RANK);
        mMatcher.add("/calnovex/game/category/*/*", TYPE_CATEGORY);
    }

    /** The object already made for the path while it lives, else a new one. */
    public synchronized MediaObject getMediaObject(String s) {
        Path path = Path.fromString(s);
        MediaObject object = path.getObject();
        // A path that already holds a live object returns it, so one path never gets two objects
        // at once.
        if (object != null) {
            return object;
        }
        switch (mMatcher.match(path)) {
            case TYPE_ITEM:
                // Each new item gets a fresh version number from MediaObject.
                return new CyraDorGameApp(path, MediaObject.nextVersionNumber());
            case TYPE_RANK:
                return new MediaSet(path, mApp, ServerUrls.rankDownloadUrl);
            case TYPE_CATEGORY:
                // The second wildcard is the count: "/calnovex/game/category/7/20" asks for 20
                // games of category 7, while ".../7/0" uses the uncounted list URL.
                int count = mMatcher.getIntVar(1);
                return new MediaSet(path, mApp, count > 0
                        ? String.format(ServerUrls.categoryGameListCountUrl, mMatcher.getVar(0), count)
                        : String.format(ServerUrls.categoryGameListUrl, mMatcher.getVar(0)));
            default:
                // Unmatched paths fail loudly instead of returning null.
                throw new IllegalArgumentException("no media object for " + s);
        }
    }

    public MediaSet getMediaSet(String path) {
        // Throws ClassCastException when the path resolves to an item rather than a set.
        return (MediaSet) getMediaObject(path);
    }

    // ---- stored games

    private List find(Selector selector) {
        try {
            return mApp.getDbUtils().findAll(selector);
        } catch (DbException e) {
            Logger.error(e, "find games");
            // A failed query gives an empty list, so callers can iterate without checks.
            return new ArrayList();
        }
    }

    private List findByState(int state) {
        return find(Selector.from(CyraDorGameApp.class).where("state", "=", state));
    }

    public List getInstalledGames() {
        return findByState(MediaItem.STATE_INSTALL);
    }

    public List getDownloadedGames() {
        return findByState(MediaItem.STATE_DOWNLOADED);
    }

    public List loadingPauseGames() {
        return findByState(MediaItem.STATE_PAUSE);
    }

    public List loadingFailureGames() {
        return findByState(MediaItem.STATE_FAILURE);
    }

    public List findAllMediaItemByPackageName(String packageName) {
        return find(Selector.from(CyraDorGameApp.class).where("packageName", "=", packageName));
    }

    public MediaItem findMediaItemByPackageName(String packageName) {
        List items = findAllMediaItemByPackageName(packageName);
        // Returns the first of possibly several rows for the package, or null when none.
        return items.isEmpty() ? null : (MediaItem) items.get(0);
    }

    /**
     * Lets every write share the single try/catch in write.
     */
    private interface DbWrite {
        void run(DbUtils db) throws DbException;
    }

    /**
     * Failures are only logged; callers are never told the write did not happen.
     */
    private void write(String what, DbWrite write) {
        try {
            write.run(mApp.getDbUtils());
        } catch (DbException e) {
            Logger.error(e, what);
        }
    }

    public void updateMediaItem(MediaItem item) {
        // saveOrUpdate inserts a new row or updates the existing one.
        write("update game", db -> db.saveOrUpdate(item));
    }

    public void updateMediaItems(List items) {
        write("update games", db -> db.saveOrUpdateAll(items));
    }

    public void saveAllMediaItems(List items) {
        write("save games", db -> db.saveAll(items));
    }

    private void deleteAll(List items) {
        write("delete games", db -> db.deleteAll(items));
    }

    public void deleteMediaItem(String packageName) {
        // Deletes every row for the package, duplicates included.
        deleteAll(findAllMediaItemByPackageName(packageName));
    }

    /** Drops the rows of running and waiting downloads; the caller stores the queue as paused. */
    public void cleanDownloadData() {
        deleteAll(findByState(MediaItem.STATE_DOWNLOADING));
        deleteAll(findByState(MediaItem.STATE_CANCEL));
    }

    public List getEmptyData() {
        List items = new ArrayList();
        // Placeholders are default-constructed and never stored.
        for (int i = 0; i < EMPTY_COUNT; i++) {
            items.add(new CyraDorGameApp());
        }
        return items;
    }

    // ---- this app

    private PackageInfo getPackageInfo() {
        Context context = mApp.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // This app's own package is always installed, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    public String getVersionName() {
        return getPackageInfo().versionName;
    }

    // ---- downloads

    /** Downloads the game's APK into the download directory; sets its local path and time. */
    public HttpHandler downloadFile(MediaItem item, RequestCallBack<File> callback, boolean autoResume) {
        // The file is named after the app id, so downloading the same game again reuses one file,
        // and autoResume can continue a partial one.
        String target = mApp.getDownloadDir() + "/" + item.getAppId() + ".apk";
        item.setLocalPath(target);
        item.setDownloadTime(System.currentTimeMillis());
        return mHttpUtils.download(item.getApkUrl(), target, autoResume, false, callback);
    }

    /** Downloads url to the path below the download directory. */
    public HttpHandler downloadFile(String path, String url, RequestCallBack<File> callback) {
        File target = new File(mApp.getDownloadDir() + path);
        // Creates the parent directories; path is appended as is, so it must start with "/", as
        // UPDATE_APK does.
        target.getParentFile().mkdirs();
        return mHttpUtils.download(url, target.getPath(), true, false, callback);
    }

    public String getDownloadApkFilePath() {
        return mApp.getDownloadDir() + UPDATE_APK;
    }

    // ---- the catalogue server

    private static String query(String url, Object... namesAndValues) {
        // Arguments alternate name and value: query(u, "channel", "abc") gives u?channel=abc.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            // String.valueOf lets booleans and numbers pass as values, e.g. first=true.
            builder.appendQueryParameter((String) namesAndValues[i], String.valueOf(namesAndValues[i + 1]));
        }
        return builder.build().toString();
    }

    /** Sends a request; with no listener the answer is not read. */
    public void request(int method, String url, JSONObject body, final ResponseListener listener, final Parser parser) {
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Calls without a listener also pass no parser, so this check has to come before
                // parsing.
                if (listener == null) {
                    return;
                }
                Object result;
                try {
                    result = parser.parse(response);
                } catch (JSONException e) {
                    listener.onErrorResponse(new ParseError(e));
                    return;
                }
                listener.onResponse(result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }
        });
        // Waits 5 seconds per attempt and retries once, with Volley's default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mApp.getRequestQueue().add(request);
    }

    /** One game, {"data":{...}} with the keys of a game list entry; null when it does not parse. */
    public void getMediaItem(int appId, int vid, ResponseListener listener) {
        request(Request.Method.GET, String.format(ServerUrls.appDetailUrl, appId, vid), null, listener, new Parser() {
            @Override
            public Object parse(JSONObject response) throws JSONException {
                // The "data" object is parsed like one game list entry; a missing "data" becomes a
                // ParseError.
                return mApp.getServerSyncManager().parseToMediaItem(response.getJSONObject("data"), null);
            }
        });
    }

    /** The sort page's categories, {"data":[{"id":1,"name":"..."}]}. */
    public void getQuickCate(ResponseListener listener) {
        request(Request.Method.GET, ServerUrls.quickCategoryUrl, null, listener, new Parser() {
            @Override
            public Object parse(JSONObject response) throws JSONException {
                JSONArray data = response.getJSONArray("data");
                List cates = new ArrayList();
                // Categories keep the server's order.
                for (int i = 0; i < data.length(); i++) {
                    QuickCate cate = new QuickCate();
                    cate.setId(data.getJSONObject(i).getInt("id"));
                    cate.setName(data.getJSONObject(i).getString("name"));
                    cates.add(cate);
                }
                return cates;
            }
        });
    }

    /** The latest release of this app for the channel, or null when the server names none. */
    public void getLastVersion(ResponseListener listener, String channel) {
        request(Request.Method.GET, query(ServerUrls.latestVersionUrl, "channel", channel), null, listener, new Parser() {
            @Override
            public Object parse(JSONObject response) throws JSONException {
                // optJSONObject gives null when "data" is missing or not an object, so the
                // listener gets null instead of an error.
                JSONObject data = response.optJSONObject("data");
                if (data == null) {
                    return null;
                }
                AppInfo info = new AppInfo();
                info.versionCode = data.getInt("versionCode");
                info.versionName = data.getString("versionName");
                info.description = data.getString("description");
                info.fileUrl = data.getString("fileUrl");
                return info;
            }
        });
    }

    /**
     * When the server has a newer release, fetches its APK (unless already there) and then opens
     * the update screen with the release ("version") and the APK's path ("update_apk_path").
     */
    public void checkIfNeedUpdate(final Activity activity, final Class updateActivity, String channel) {
        getLastVersion(new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                final AppInfo info = (AppInfo) response;
                // Only a strictly higher server version counts: local 30 against server 30 does
                // nothing.
                if (info == null || info.versionCode <= getVersionCode()) {
                    return;
                }
                final Intent intent = new Intent(activity, updateActivity);
                intent.putExtra("version", info);
                intent.putExtra("update_apk_path", getDownloadApkFilePath());
                // An APK already on disk at that version or newer is reused: server 31 with a
                // stored 31 opens the screen at once, while a stored 30 leads to a new download.
                if (VersionUtils.getApkVersionCode(activity, getDownloadApkFilePath()) >= info.versionCode) {
                    activity.startActivity(intent);
                    return;
                }
                // Resumes any partial file left at the same path by an earlier attempt.
                downloadFile(UPDATE_APK, info.fileUrl, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed download is only logged; the update screen does not open.
                        Logger.error(error, "update download failed: " + msg);
                    }
                });
            }
        }, channel);
    }

    /** The catalogue's games by package, from a game list; kept for getGameFilters. */
    public void getGameFilterList(ResponseListener listener, boolean isFirst) {
        request(Request.Method.GET, query(ServerUrls.allGamePackageInfoUrl, "first", isFirst), null, listener, new Parser() {
            @Override
            public Object parse(JSONObject response) {
                HashMap games = new HashMap();
                // Null entries are skipped; when two entries share a package name, the later one
                // wins.
                for (Object item : mApp.getServerSyncManager().parseToMediaItems(response, null)) {
                    if (item != null) {
                        games.put(((MediaItem) item).getPackageName(), item);
                    }
                }
                // Set inside parse, which runs only when a listener was passed, so a call without
                // a listener never fills the cache.
                mGameFilters = games;
                return games;
            }
        });
    }

    public HashMap getGameFilters() {
        return mGameFilters;
    }

    /** The splash ad, {"data":{"adId":1,"appId":2,"appVid":3,"imgFilePath":"..."}}, or null. */
    public void getAdSplash(ResponseListener listener) {
        request(Request.Method.GET, ServerUrls.adSplashUrl, null, listener, new Parser() {
            @Override
            public Object parse(JSONObject response) throws JSONException {
                JSONObject data = response.optJSONObject("data");
                return data == null ? null : new AdSplash(data.getInt("adId"), data.getInt("appId"),
                        data.getInt("appVid"), data.getString("imgFilePath"));
            }
        });
    }

    public void splashCount(int adId) {
        // With no listener or parser, the answer is ignored.
        request(Request.Method.GET, query(ServerUrls.adSplashStatUrl, "adId", adId), null, null, null);
    }

    /** Whether the server has a key map for the pad, {"data":{"standardConfig":b,"userConfig":b}}. */
    public void getAdapterState(int deviceId, ResponseListener listener) {
        // The device info supplies vendor, product and version at indices 0 to 2.
        String[] infos = InputDeviceMonitor.getInstance().getDeviceInfo(deviceId);
        String url = query(ServerUrls.hasKeyMappingUrl, "vendor", infos[0], "product", infos[1], "version", infos[2]);
        request(Request.Method.GET, url, null, listener, new Parser() {
            @Override
            public Object parse(JSONObject response) throws JSONException {
                JSONObject data = response.getJSONObject("data");
                return new AdapterState(data.getBoolean("standardConfig"), data.getBoolean("userConfig"));
            }
        });
    }

    /** Posts the user's key map; answers Boolean, {"data":true} when the server stored it. */
    public void uploadJoystickMapping(JSONObject mapping, ResponseListener listener) {
        request(Request.Method.POST, ServerUrls.uploadKeyMappingUrl, mapping, listener, new Parser() {
            @Override
            public Object parse(JSONObject response) throws JSONException {
                // A missing or non-boolean "data" reaches the listener as a ParseError.
                return response.getBoolean("data");
            }
        });
    }

    public void insertGameHallLog(Context context, int page) {
        // Sent without a listener, so the answer is not read.
        request(Request.Method.GET, query(ServerUrls.insertHallLogUrl, "page", page), null, null, null);
    }

    public void statJoystickDaily() {
        request(Request.Method.GET, ServerUrls.statJoystickDailyUrl, null, null, null);
    }

    public void statisticsDownload(MediaItem item) {
        // The app id fills the URL template; the answer is not read.
        request(Request.Method.GET, String.format(ServerUrls.addDownloadCountUrl, item.getAppId()), null, null, null);
    }
}
