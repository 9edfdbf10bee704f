/*
 * Holds one catalogue game as a row of the gameapp table, with each field mapped to its column,
 * and as a Parcelable so it can be passed between components. getDetails fetches the fuller record
 * from the server by appId and vid and turns the JSON into MediaDetails in the data manager's
 * parser. Equality and hashing rest on packageName alone, so two entries that differ in every
 * other field still match when their package is the same. writeToParcel and CREATOR must write and
 * read the same fields in the same order, including the state, times and path kept by the parent
 * class.
 */
package com.cyrador.core.data.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.Request;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.cyrador.core.AppComponent;
import com.cyrador.core.ServerUrls;
import com.cyrador.core.callback.ResponseListener;
import com.cyrador.core.data.DataManager;
import com.cyrador.core.data.MediaDetails;
import com.cyrador.core.data.MediaItem;
import com.cyrador.core.data.Path;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game of the catalogue, stored in the "gameapp" table. Two entries of the same package are the
 * same game, so a scan, a list refresh or the download queue can match stored and fresh entries.
 */
@Table(name = "gameapp")
public class CyraDorGameApp extends MediaItem {
	/** The detail answer's key for each MediaDetails index. */
	private static final String[] DETAIL_KEYS = {null, "id", "vid", "name", "versionCode", "versionName",
			"iconUrl", "iconBigUrl", "classify", "operation", "language", "downloadCount", "apkByteSize",
			"apkReadSize", "apkUrl", "screenshotsList", "description", "updateTime", "rating",
			"packageName", "subjectId", "subjectName", "operDesc"};

	/**
	 * This is the table's primary key, separate from appId, which getDetails uses to name the game
	 * to the server.
	 */
	@Id(column = "id")
	private int id;
	@Column(column = "appId")
	private int appId;
	/**
	 * vid goes into the detail URL together with appId.
	 */
	@Column(column = "vid")
	private int vid;
	@Column(column = "name")
	private String name;
	@Column(column = "cornerMark")
	private String cornerMark;
	@Column(column = "iconUrl")
	private String iconUrl;
	@Column(column = "iconBigUrl")
	private String iconBigUrl;
	@Column(column = "showPicUrl")
	private String showPicUrl;
	/**
	 * The picture size is kept as text, not as a number.
	 */
	@Column(column = "showPicWidth")
	private String showPicWidth;
	@Column(column = "showPicHeight")
	private String showPicHeight;
	@Column(column = "shortDesc")
	private String shortDesc;
	@Column(column = "type")
	private String type;
	@Column(column = "apkByteSize")
	private int apkByteSize;
	@Column(column = "apkReadSize")
	private String apkReadSize;
	@Column(column = "apkUrl")
	private String apkUrl;
	@Column(column = "weekDownloadCount")
	private int weekDownloadCount;
	@Column(column = "totalDownloadCount")
	private int totalDownloadCount;
	@Column(column = "language")
	private String language;
	@Column(column = "operation")
	private String operation;
	@Column(column = "score")
	private int score;
	/**
	 * This is the only field that equals and hashCode compare.
	 */
	@Column(column = "packageName")
	private String packageName;
	@Column(column = "versionName")
	private String versionName;

	/**
	 * Used by CREATOR, which fills every field directly after construction.
	 */
	public CyraDorGameApp() {
	}

	/**
	 * Used when the game is created for a media path, with the version number the data layer
	 * assigns.
	 */
	public CyraDorGameApp(Path path, long version) {
		super(path, version);
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	@Override
	public int getVid() {
		return vid;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getCornerMark() {
		return cornerMark;
	}

	public void setCornerMark(String cornerMark) {
		this.cornerMark = cornerMark;
	}

	@Override
	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	@Override
	public String getIconBigUrl() {
		return iconBigUrl;
	}

	public void setIconBigUrl(String iconBigUrl) {
		this.iconBigUrl = iconBigUrl;
	}

	@Override
	public String getShowPicUrl() {
		return showPicUrl;
	}

	public void setShowPicUrl(String showPicUrl) {
		this.showPicUrl = showPicUrl;
	}

	@Override
	public String getShowPicWidth() {
		return showPicWidth;
	}

	public void setShowPicWidth(String showPicWidth) {
		this.showPicWidth = showPicWidth;
	}

	@Override
	public String getShowPicHeight() {
		return showPicHeight;
	}

	public void setShowPicHeight(String showPicHeight) {
		this.showPicHeight = showPicHeight;
	}

	@Override
	public String getShortDesc() {
		return shortDesc;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	@Override
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int getApkByteSize() {
		return apkByteSize;
	}

	public void setApkByteSize(int apkByteSize) {
		this.apkByteSize = apkByteSize;
	}

	@Override
	public String getApkReadSize() {
		return apkReadSize;
	}

	public void setApkReadSize(String apkReadSize) {
		this.apkReadSize = apkReadSize;
	}

	@Override
	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	@Override
	public int getWeekDownloadCount() {
		return weekDownloadCount;
	}

	public void setWeekDownloadCount(int weekDownloadCount) {
		this.weekDownloadCount = weekDownloadCount;
	}

	@Override
	public int getTotalDownloadCount() {
		return totalDownloadCount;
	}

	public void setTotalDownloadCount(int totalDownloadCount) {
		this.totalDownloadCount = totalDownloadCount;
	}

	@Override
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	@Override
	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	@Override
	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	@Override
	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/**
	 * Asks the server for this game's details, {"data":{...}} under DETAIL_KEYS, and answers with
	 * MediaDetails: the screenshots as a List of URLs, the rating as an Integer, the rest as text.
	 */
	@Override
	public void getDetails(final AppComponent core, final ResponseListener listener) {
		// The format string receives appId and then vid.
		String url = String.format(ServerUrls.appDetailUrl, appId, vid);
		core.getDataManager().request(Request.Method.GET, url, null, listener, new DataManager.Parser() {
			@Override
			public Object parse(JSONObject response) throws JSONException {
				MediaDetails details = new MediaDetails();
				JSONObject data = response.getJSONObject("data");
				// Index 0 has no key, so the loop starts at 1, and index i reads DETAIL_KEYS[i];
				// for example, index 3 reads "name". getString throws JSONException for any
				// missing key, so one absent field fails the whole parse.
				for (int i = 1; i < DETAIL_KEYS.length; i++) {
					details.addDetail(i, data.getString(DETAIL_KEYS[i]));
				}
				// After the text values are added, the screenshots and the rating are read again
				// in their own types and added under their MediaDetails indices.
				JSONArray shots = data.getJSONArray("screenshotsList");
				List screenshots = new ArrayList();
				for (int i = 0; i < shots.length(); i++) {
					screenshots.add(shots.getString(i));
				}
				details.addDetail(MediaDetails.INDEX_SCREENSHOTSLIST, screenshots);
				details.addDetail(MediaDetails.INDEX_RATING, data.getInt("rating"));
				return details;
			}
		});
	}

	@Override
	public boolean equals(Object o) {
		// Two games whose packageName is null are equal, because Objects.equals treats two nulls
		// as equal.
		return o instanceof CyraDorGameApp && Objects.equals(((CyraDorGameApp) o).packageName, packageName);
	}

	@Override
	public int hashCode() {
		// Agrees with equals: it gives 0 for a null packageName and the package name's hash
		// otherwise.
		return Objects.hashCode(packageName);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so this returns 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order of these writes is the parcel's layout, and CREATOR reads in the same order. A
		// new field must be added at the same position in both methods.
		out.writeInt(id);
		out.writeInt(appId);
		out.writeInt(vid);
		out.writeString(name);
		out.writeString(cornerMark);
		out.writeString(iconUrl);
		out.writeString(iconBigUrl);
		out.writeString(showPicUrl);
		out.writeString(showPicWidth);
		out.writeString(showPicHeight);
		out.writeString(shortDesc);
		out.writeString(type);
		out.writeInt(apkByteSize);
		out.writeString(apkReadSize);
		out.writeString(apkUrl);
		out.writeInt(weekDownloadCount);
		out.writeInt(totalDownloadCount);
		out.writeString(language);
		out.writeString(operation);
		out.writeInt(score);
		out.writeString(packageName);
		out.writeString(versionName);
		// After the game's own fields come the state, times and local path kept by the parent
		// class, and then the path string.
		out.writeInt(state);
		out.writeLong(getDownloadTime());
		out.writeLong(getInstalledTime());
		out.writeString(getLocalPath());
		out.writeLong(getOpenTime());
		out.writeString(getPathStr());
	}

	public static final Parcelable.Creator<CyraDorGameApp> CREATOR = new Parcelable.Creator<CyraDorGameApp>() {
		@Override
		public CyraDorGameApp createFromParcel(Parcel in) {
			// Built with the no-argument constructor, so no path or version is set here; the path
			// comes back only through setPathStr.
			CyraDorGameApp app = new CyraDorGameApp();
			app.id = in.readInt();
			app.appId = in.readInt();
			app.vid = in.readInt();
			app.name = in.readString();
			app.cornerMark = in.readString();
			app.iconUrl = in.readString();
			app.iconBigUrl = in.readString();
			app.showPicUrl = in.readString();
			app.showPicWidth = in.readString();
			app.showPicHeight = in.readString();
			app.shortDesc = in.readString();
			app.type = in.readString();
			app.apkByteSize = in.readInt();
			app.apkReadSize = in.readString();
			app.apkUrl = in.readString();
			app.weekDownloadCount = in.readInt();
			app.totalDownloadCount = in.readInt();
			app.language = in.readString();
			app.operation = in.readString();
			app.score = in.readInt();
			app.packageName = in.readString();
			app.versionName = in.readString();
			app.state = in.readInt();
			app.setDownloadTime(in.readLong());
			app.setInstalledTime(in.readLong());
			app.setLocalPath(in.readString());
			app.setOpenTime(in.readLong());
			String pathStr = in.readString();
			// A null path string is skipped, which leaves the path as the constructor left it.
			if (pathStr != null) {
				app.setPathStr(pathStr);
			}
			return app;
		}

		@Override
		public CyraDorGameApp[] newArray(int size) {
			return new CyraDorGameApp[size];
		}
	};
}
