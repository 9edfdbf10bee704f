/*
 * Turns a JSON list from a server URL into CyraDorGameApp objects for a ResponseListener, using
 * Volley for the request and the database and data manager for the objects. requestUrl first
 * parses any cached body for the same request and hands it to the listener, then queues the
 * network request, whose parsed result goes to the listener again. Each element of the "data"
 * array is merged into a stored or fresh item.
 */
package com.cyrador.core.data;

import android.util.Log;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.cyrador.core.AppComponent;
import com.cyrador.core.callback.ResponseListener;
import com.cyrador.core.data.impl.FilterUtils;
import com.cyrador.core.data.impl.CyraDorGameApp;
import com.cyrador.core.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerSyncManager {

    private final AppComponent mApp;

    /**
     * Taken from the AppComponent once at construction; parseToMediaItem queries it to reuse a
     * stored item with the same package name.
     */
    private DbUtils db;

    public ServerSyncManager(AppComponent application) {
        mApp = application;
        db = application.getDbUtils();
    }

    /**
     * Collapses null, the literal text "null" and empty or whitespace-only strings to null,
     * returning any other string unchanged; "  x " stays "  x ".
     */
    private String checkNull(String str) {
        if (str == null || "null".equals(str) || str.trim().equals("")) {
            return null;
        }
        return str;
    }

    /**
     * Reads Volley's cache under the request's cache key without touching the network; returns
     * null when there is no entry or when decoding or JSON parsing fails. The entry's expiry is
     * not checked.
     */
    private JSONObject getResponseFromCache(Request request) {
        JSONObject jsonResponse = null;
        try {
            Cache.Entry entry = mApp.getRequestQueue().getCache().get(request.getCacheKey());
            NetworkResponse response = null;
            if (entry != null) {
                response = new NetworkResponse(
                        entry.data,
                        entry.responseHeaders);
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                jsonResponse = new JSONObject(jsonString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonResponse;
    }

    /**
     * All JSON fields are read before any item is touched, so a missing key or wrong type ends in
     * the JSONException handler with a null result and no item changed. A database failure during
     * lookup also yields null.
     */
    CyraDorGameApp parseToMediaItem(JSONObject jsonObject, List excludes) {
        try {
            int appId = jsonObject.getInt("id");
            int vid = jsonObject.getInt("vid");
            String name = checkNull(jsonObject.getString("name"));
            String cornerMark = checkNull(jsonObject.getString("cornerMark"));
            String iconBigUrl = checkNull(jsonObject.getString("iconBigUrl"));
            String showPicUrl = checkNull(jsonObject.getString("showPicUrl"));
            String showPicWidth = checkNull(jsonObject.getString("showPicWidth"));
            String showPicHeight = checkNull(jsonObject.getString("showPicHeight"));
            String shortDesc = checkNull(jsonObject.getString("shortDesc"));
            String classify = checkNull(jsonObject.getString("classify"));
            int apkByteSize = jsonObject.getInt("apkByteSize");
            String apkReadSize = checkNull(jsonObject.getString("apkReadSize"));
            String apkUrl = checkNull(jsonObject.getString("apkUrl"));
            int weekDownloadCount = jsonObject.getInt("weekDownloadCount");
            int totalDownloadCount = jsonObject.getInt("totalDownloadCount");
            String iconUrl = checkNull(jsonObject.getString("iconUrl"));
            String language = checkNull(jsonObject.getString("language"));
            String operation = checkNull(jsonObject.getString("operation"));
            int score = jsonObject.getInt("score");
            String packageName = checkNull(jsonObject.getString("packageName"));
            String versionName = checkNull(jsonObject.getString("versionName"));

            // Reuses the stored item whose packageName equals the server's and whose appId is not
            // negative; only when none is found is the data manager asked for the object at the
            // path built from appId.
            CyraDorGameApp item = db.findFirst(Selector.from(CyraDorGameApp.class)
                    .where("packageName", "=", packageName)
                    .and("appId", ">=", 0));
            if (item == null) {
                String path = FilterUtils.getGameItemPath(appId);
                item = (CyraDorGameApp) mApp.getDataManager().getMediaObject(path);
                if (Logger.verboseEnabled || Log.isLoggable("Mgame:info", Log.VERBOSE)) {
                    Logger.verbose("item appId = " + appId + "----- item object = " + item);
                }
            }
            item.setAppId(appId);
            item.setVid(vid);
            item.setName(name);
            item.setCornerMark(cornerMark);
            // Guarded fields keep any value the item already holds and take the server value only
            // when the current one is null, "null" or blank; unguarded setters always overwrite.
            if (checkNull(item.getIconBigUrl()) == null) {
                item.setIconBigUrl(iconBigUrl);
            }
            item.setShowPicUrl(showPicUrl);
            item.setShowPicWidth(showPicWidth);
            item.setShowPicHeight(showPicHeight);
            item.setShortDesc(shortDesc);
            item.setType(classify);
            // Numeric fields treat 0 as unset: a stored totalDownloadCount of 500 stays 500 even
            // if the server sends 600, while a stored 0 becomes 600.
            if (item.getApkByteSize() == 0) {
                item.setApkByteSize(apkByteSize);
            }
            if (checkNull(item.getApkReadSize()) == null) {
                item.setApkReadSize(apkReadSize);
            }
            item.setApkUrl(apkUrl);
            if (item.getWeekDownloadCount() == 0) {
                item.setWeekDownloadCount(weekDownloadCount);
            }
            if (item.getTotalDownloadCount() == 0) {
                item.setTotalDownloadCount(totalDownloadCount);
            }
            if (checkNull(item.getIconUrl()) == null) {
                item.setIconUrl(iconUrl);
            }
            item.setLanguage(language);
            item.setOperation(operation);
            item.setScore(score);
            if (checkNull(item.getPackageName()) == null) {
                item.setPackageName(packageName);
            }
            if (checkNull(item.getVersionName()) == null) {
                item.setVersionName(versionName);
            }
            return item;
        } catch (JSONException e) {
            Logger.error(e, "parse to MediaItem, Json exception");
            e.printStackTrace();
        } catch (DbException e) {
            Logger.error(e, "parse to MediaItem, Db exception");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an empty list when there is no "data" key. An element parseToMediaItem cannot parse
     * adds a null, so three elements with the second lacking "vid" give [item, null, item]; a
     * non-object element ends the loop, keeping earlier items.
     */
    final List parseToMediaItems(JSONObject jsonObject, List excludes) {
        List mediaItems = new ArrayList();
        if (jsonObject.has("data")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    CyraDorGameApp item = parseToMediaItem(jsonArray.getJSONObject(i), excludes);
                    mediaItems.add(item);
                }
            } catch (JSONException e) {
                Logger.error(e, "parse json exception");
            }
        }
        return mediaItems;
    }

    /**
     * The listener can get onResponse twice for one call, first synchronously from the cache and
     * later from the network; only network failures reach onErrorResponse.
     */
    public void requestUrl(String url, final List excludes, final ResponseListener listener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url,
                (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Exceptions from parsing or from the listener are printed and dropped, so
                        // no callback follows for this response.
                        try {
                            List mediaItems = parseToMediaItems(jsonObject, excludes);
                            listener.onResponse(mediaItems);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onErrorResponse(volleyError);
            }
        });

        // deliver the cached response first, then refresh from the network
        JSONObject response = getResponseFromCache(request);
        if (Log.isLoggable("Mgame:info", Log.VERBOSE)) {
            Logger.verbose("response = " + response);
        }
        if (response != null) {
            try {
                List mediaItems = parseToMediaItems(response, excludes);
                listener.onResponse(mediaItems);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each attempt waits 3000 ms, with one retry whose timeout is stretched by Volley's
        // default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued only after the cache delivery, so cached items always reach the listener before
        // network ones.
        mApp.getRequestQueue().add(request);
    }

}
