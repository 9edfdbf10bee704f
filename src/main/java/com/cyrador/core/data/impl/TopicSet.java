/*
 * Fetches the full list of topics and turns each one into a TopicItem with its game list.
 * getTopicSet passes the fixed list URL to requestUrl. requestUrl first reads any cached copy of
 * that request from Volley's cache and reports it to the listener at once. It then queues a
 * network GET with a 3-second timeout, whose success reports again, so one call can reach the
 * listener twice: first with cached data, then with fresh data. Parsing runs through
 * parseToTopicItems, parseToTopicItem, parseToMediaItems and parseToMediaItem, with the same
 * local-database merge of game entries as the single-topic fetch.
 */
package com.cyrador.core.data.impl;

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
import com.cyrador.core.ServerUrls;
import com.cyrador.core.data.MediaItem;
import com.cyrador.core.callback.ResponseListener;
import com.cyrador.core.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [专题集合] 包含的信息<br>
 * 
 */
public class TopicSet {

	private AppComponent mApp;
	private DbUtils db;

	public TopicSet(AppComponent app) {
		mApp = app;
		db = mApp.getDbUtils();
	}

	/**
	 * Null, the text "null" and blank strings all count as missing, e.g. " " becomes null.
	 */
	private String checkNull(String str) {
		if (str == null || "null".equals(str) || str.trim().equals("")) {
			return null;
		} else {
			return str;
		}
	}

	/**
	 * Called before the request is queued: the request's cache key finds the stored body, which is
	 * decoded with the charset from its cached headers. A miss or any failure returns null, so
	 * nothing is reported from the cache.
	 */
	private JSONObject getResponseFromCache(Request<JSONObject> request) {
		JSONObject jsonObject = null;
		try {
			Cache.Entry entry = mApp.getRequestQueue().getCache().get(request.getCacheKey());
			if (entry != null) {
				NetworkResponse response = new NetworkResponse(entry.data, entry.responseHeaders);
				String jsonString;

				jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				jsonObject = new JSONObject(jsonString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * A missing key or non-numeric int field throws JSONException and the entry becomes null.
	 */
	private MediaItem parseToMediaItem(JSONObject jsonObject) {
		try {
			int itemId = jsonObject.getInt("id");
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

			// Prefers a locally stored record with this package name and appId of at least 0, so
			// its stored values take part in the merge.
			CyraDorGameApp object = db.findFirst(Selector.from(CyraDorGameApp.class)
					.where("packageName", "=", packageName)
					.and("appId", ">=", 0));
			if (object == null) {
				String path = FilterUtils.getGameItemPath(itemId);
				object = (CyraDorGameApp) mApp.getDataManager().getMediaObject(path);
				// The log message is only built when verbose logging is on, through the logger
				// flag or the Android log tag.
				if (Logger.verboseEnabled || Log.isLoggable("Mgame:info", Log.VERBOSE))
					Logger.verbose("item appId = " + itemId + "----- item object = " + object);
			}
			// Fields from here to the guarded ones are overwritten from the server; the guarded
			// ones keep any non-empty or non-zero local value.
			object.setAppId(itemId);
			object.setVid(vid);

			object.setName(name);
			object.setCornerMark(cornerMark);
			if (checkNull(object.getIconBigUrl()) == null) {
				object.setIconBigUrl(iconBigUrl);
			}
			object.setShowPicUrl(showPicUrl);
			object.setShowPicWidth(showPicWidth);
			object.setShowPicHeight(showPicHeight);
			object.setShortDesc(shortDesc);
			object.setType(classify);
			// Example: a stored size of 0 takes the server's 4096, while a stored 2048 is kept.
			if (object.getApkByteSize() == 0) {
				object.setApkByteSize(apkByteSize);
			}
			if (checkNull(object.getApkReadSize()) == null) {
				object.setApkReadSize(apkReadSize);
			}
			object.setApkUrl(apkUrl);
			if (object.getWeekDownloadCount() == 0) {
				object.setWeekDownloadCount(weekDownloadCount);
			}
			if (object.getTotalDownloadCount() == 0) {
				object.setTotalDownloadCount(totalDownloadCount);
			}
			if (checkNull(object.getIconUrl()) == null) {
				object.setIconUrl(iconUrl);
			}
			object.setLanguage(language);
			object.setOperation(operation);
			object.setScore(score);
			if (checkNull(object.getPackageName()) == null) {
				object.setPackageName(packageName);
			}
			if (checkNull(object.getVersionName()) == null) {
				object.setVersionName(versionName);
			}
			return object;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Stops at the first element that is not an object and keeps the earlier ones; null entries
	 * from failed parses are still added.
	 */
	private List parseToMediaItems(JSONArray jsonArray) {
		List list = new ArrayList();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				MediaItem object = parseToMediaItem(jsonArray.getJSONObject(i));
				list.add(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Each topic element carries its fields directly, without the "data" wrapper used by the
	 * single-topic response. A missing field returns null, which is added to the list as-is.
	 */
	private TopicItem parseToTopicItem(JSONObject jsonObject) {
		TopicItem object = null;
		try {
			int id = jsonObject.getInt("id");
			String name = jsonObject.getString("name");
			String coverPic = jsonObject.getString("coverPic");
			String backgroundPic = jsonObject.getString("backgroundPic");
			String description = jsonObject.getString("description");
			JSONArray contentArray = jsonObject.getJSONArray("contentList");
			List games = parseToMediaItems(contentArray);

			object = new TopicItem(mApp);
			object.setId(id);
			object.setName(name);
			object.setCoverPic(coverPic);
			object.setBackgroundPic(backgroundPic);
			object.setDescription(description);
			object.setGames(games);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Here "data" is an array of topics. A response without it gives an empty list, and a
	 * non-object element ends parsing with the topics read so far.
	 */
	final List parseToTopicItems(JSONObject jsonObject) {
		List list = new ArrayList();
		try {
			if (jsonObject.has("data")) {
				JSONArray contentArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < contentArray.length(); i++) {
					TopicItem object = parseToTopicItem(contentArray.getJSONObject(i));
					list.add(object);
				}
			}
		} catch (JSONException e) {
			Logger.error(e, "parse to topic items exception");
		}
		return list;
	}

	private void requestUrl(String url, final ResponseListener listener) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// Network success result: topics parsed from the fresh response, which may
					// arrive after the cached result given below.
					List games = parseToTopicItems(response);
					listener.onResponse(games);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onErrorResponse(error);
			}
		});
		// The request must exist before this lookup because the cache key comes from it; the
		// lookup happens before queueing so cached topics are shown without waiting for the
		// network.
		JSONObject response = getResponseFromCache(request);
		if (Logger.verboseEnabled || Log.isLoggable("Mgame:info", Log.VERBOSE))
			Logger.verbose("response = " + response);
		// Only a non-null cached body is reported, so on a cache miss the listener is first called
		// when the network answers.
		if (response != null) {
			List games = parseToTopicItems(response);
			listener.onResponse(games);
		}
		// 3000 ms timeout per attempt, one retry, and Volley's default backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(3 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mApp.getRequestQueue().add(request);
	}

	/**
	 * [获取专题集合]
	 * 
	 * @param listener
	 */
	public void getTopicSet(ResponseListener listener) {
		// Results arrive on the listener, possibly twice (cached, then fresh), not as a return
		// value.
		requestUrl(ServerUrls.allSpecialSubjectUrl, listener);
	}

}
