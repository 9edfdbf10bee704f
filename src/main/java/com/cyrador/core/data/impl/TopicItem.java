/*
 * Fetches one topic from the server with Volley and turns its JSON into a TopicItem that holds the
 * topic's pictures, description and list of game entries. getTopicItem builds the URL from the
 * subject id, and requestUrl queues a GET whose success callback runs parseToTopicItem. That
 * method reads the "data" object and passes its "contentList" array through parseToMediaItems and
 * parseToMediaItem. Each game entry is merged into a CyraDorGameApp taken from the local database
 * by package name, or else from the data manager. The listener receives a new TopicItem built with
 * the same AppComponent, not the instance that made the request.
 */
package com.cyrador.core.data.impl;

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
 * [专题的实体] 包含的信息<br>
 * 对应一个专题
 * 
 */
public class TopicItem {

	/**
	 * Source of the database, the Volley request queue and the data manager used by the parsing
	 * and request methods.
	 */
	private AppComponent mApp;
	private DbUtils db;
	private String backgroundPic;
	private String coverPic;
	private String description;
	/**
	 * Raw list of MediaItem entries in server order; an entry that failed to parse is stored as
	 * null.
	 */
	private List games;
	private int id;
	private String name;

	public TopicItem(AppComponent app) {
		mApp = app;
		db = mApp.getDbUtils();
	}

	/**
	 * Treats null, the text "null" (what org.json getString returns for a JSON null) and blank
	 * text alike as missing, e.g. "  " gives null and "abc" gives "abc".
	 */
	private String checkNull(String str) {
		if (str == null || "null".equals(str) || str.trim().equals("")) {
			return null;
		} else {
			return str;
		}
	}

	/**
	 * Looks up this request's cache key in Volley's cache, decodes the cached bytes with the
	 * charset from the cached headers and parses them as JSON; a cache miss or any decoding or
	 * parsing error yields null.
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
	 * Every key read below must be present and the int fields must be numeric, or a JSONException
	 * makes the whole entry null.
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

			// A stored record with this package name and appId of at least 0 is preferred, so
			// values already kept locally take part in the merge below.
			CyraDorGameApp object = db.findFirst(Selector.from(CyraDorGameApp.class).where("packageName", "=", packageName).and("appId", ">=", 0));
			if (object == null) {
				// Without a stored record, the object comes from the data manager under a path
				// derived from the item id.
				String path = FilterUtils.getGameItemPath(itemId);
				object = (CyraDorGameApp) mApp.getDataManager().getMediaObject(path);
				Logger.verbose("item appId = " + itemId + "----- item object = " + object);
			}
			// Id, vid, name, pictures, description, type, URL, language, operation and score are
			// always overwritten from the server. The guarded fields below take the server value
			// only when the local one is empty or zero.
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
			// Example: a stored size of 2048 stays even if the server sends 4096, while a stored 0
			// becomes 4096.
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
	 * A non-object element makes getJSONObject throw, which ends the loop and returns only the
	 * entries before it; null results from parseToMediaItem are still added.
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
	 * Returns null when the response has no "data" key or a required field is missing, and
	 * requestUrl passes that null on to the listener.
	 */
	final TopicItem parseToTopicItem(JSONObject jsonObject) {
		if (jsonObject.has("data")) {
			try {
				JSONObject dataObject = jsonObject.getJSONObject("data");
				int id = dataObject.getInt("id");
				String name = dataObject.getString("name");
				String coverPic = dataObject.getString("coverPic");
				String backgroundPic = dataObject.getString("backgroundPic");
				String description = dataObject.getString("description");
				JSONArray contentArray = dataObject.getJSONArray("contentList");
				List games = parseToMediaItems(contentArray);

				// The topic is built in a new instance rather than in this one, so the requesting
				// object keeps its own fields unchanged.
				TopicItem object = new TopicItem(mApp);
				object.setId(id);
				object.setName(name);
				object.setCoverPic(coverPic);
				object.setBackgroundPic(backgroundPic);
				object.setDescription(description);
				object.setGames(games);
				return object;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Only network or HTTP failures reach onErrorResponse. An exception thrown while parsing or
	 * inside the listener is caught and printed, and the listener is not told of it.
	 */
	private void requestUrl(String url, final ResponseListener listener) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					TopicItem object = parseToTopicItem(response);
					listener.onResponse(object);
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
		// 5000 ms timeout per attempt, one retry, and Volley's default backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mApp.getRequestQueue().add(request);
	}

	public String getBackgroundPic() {
		return backgroundPic;
	}

	public String getCoverPic() {
		return coverPic;
	}

	public String getDescription() {
		return description;
	}

	public List getGames() {
		return games;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * [根据专题id获取该专题的对象]
	 * 
	 * @param listener
	 * @param subjectId
	 *            [专题id]
	 */
	public void getTopicItem(ResponseListener listener, int subjectId) {
		// The subject id is formatted into the single-topic URL pattern; the result arrives later
		// on the listener, not as a return value.
		String url = String.format(ServerUrls.oneSpecialSubjectUrl, subjectId);
		requestUrl(url, listener);
	}

	public void setBackgroundPic(String backgroundPic) {
		this.backgroundPic = backgroundPic;
	}

	public void setCoverPic(String coverPic) {
		this.coverPic = coverPic;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setGames(List games) {
		this.games = games;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
