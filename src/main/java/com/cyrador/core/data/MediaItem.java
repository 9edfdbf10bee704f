/*
 * Abstract base for one list entry that extends MediaObject with download and install bookkeeping.
 * It stores download, install and open times, a local path and a state as columns for the xUtils
 * database layer. It also holds an icon Drawable, which has no @Column annotation. Most other
 * getters return placeholder values (null, 0 or -1) and most setters do nothing, so subclasses
 * override the ones they support.
 */
package com.cyrador.core.data;

import android.graphics.drawable.Drawable;
import android.os.Parcelable;

import com.lidroid.xutils.db.annotation.Column;

//通用列表一个项
public abstract class MediaItem extends MediaObject implements Parcelable {
	public static final int TYPE_THUMBNAIL = 1; //大
	public static final int TYPE_MICROTHUMBNAIL = 2; //小

	/**
	 * Image load outcomes: negative for error, zero when ready, positive while waiting.
	 */
	public static final int IMAGE_ERROR = -1;
	public static final int IMAGE_READY = 0;
	public static final int IMAGE_WAIT = 1;
	
	/**
	 * Download and install lifecycle values kept in the state column; new items start as
	 * STATE_NONE.
	 */
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_PAUSE = 2;
	public static final int STATE_CANCEL = 3;
	public static final int STATE_DOWNLOADED = 4;
	public static final int STATE_INSTALL = 5;
	public static final int STATE_NONE = 6;
	public static final int STATE_UNINSTALL = 7;
	public static final int STATE_FAILURE = 8;
	
	//item在db中的字段对象都建议应该为基本数据类型
	@Column(column = "downloadTime")
	private long downloadTime;
	private Drawable iconDrawable;
	@Column(column = "installedTime")
	private long installedTime;
	@Column(column = "localPath")
	private String localPath;
	@Column(column = "openTime")
	private long openTime;

	@Column(column = "state")
	protected int state = STATE_NONE;

	/**
	 * Leaves the path and version unset; setPathStr can restore the path later.
	 */
	public MediaItem() {
	};

	/**
	 * Binds this item to the path and records the data version through MediaObject.
	 */
	public MediaItem(Path path, long version) {
		super(path, version);
	}

	/**
	 * The placeholder defaults from here on return 0, null or -1, with -1 marking a missing id,
	 * score or count.
	 */
	public int getApkByteSize() {
		return 0;
	}

	public String getApkReadSize() {
		return null;
	}

	public String getApkUrl() {
		return null;
	}
	
	public int getAppId() {
		return -1;
	}

	public String getCornerMark() {
		return null;
	}

	public long getDateInMs() {
		return 0;
	}
	
	public int getId() {
		return -1;
	}

	public String getShortDesc() {
		return null;
	}

	public String getShowPicHeight() {
		return null;
	}

	public String getShowPicUrl() {
		return null;
	}

	public String getShowPicWidth() {
		return null;
	}

	public long getSize() {
		return 0;
	}

	public String[] getTags() {
		return null;
	}

	public String getType() {
		return null;
	}
	
	public String getVersionName() {
		return null;
	}

	public int getVid() {
		return -1;
	}

	/**
	 * The placeholder setters ignore their argument unless a subclass overrides them.
	 */
	public void setAppId(int id) {
	}

	public void setId(int id) {
	}

	public void setPackageName(String packageName) {
	}

	/**
	 * There is no range check, so any int is stored, including values outside the STATE_
	 * constants.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public void setVid(int vid) {
	}

	public int getState() {
		return state;
	}

	public Drawable getIconDrawable() {
		return iconDrawable;
	}

	public void setIconDrawable(Drawable iconDrawable) {
		this.iconDrawable = iconDrawable;
	}
	
	public long getDownloadTime() {
		return this.downloadTime;
	}

	public void setDownloadTime(long downloadTime) {
		this.downloadTime = downloadTime;
	}

	public long getInstalledTime() {
		return this.installedTime;
	}

	public void setInstalledTime(long installedTime) {
		this.installedTime = installedTime;
	}

	public String getLocalPath() {
		return this.localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public long getOpenTime() {
		return this.openTime;
	}

	public void setOpenTime(long openTime) {
		this.openTime = openTime;
	}

	public int getWeekDownloadCount() {
		return -1;
	}

	public int getDownloadedSize() {
		return 0;
	}

	public String getIconBigUrl() {
		return null;
	}
	
	public String getIconUrl() {
		return null;
	}

	public String getLanguage() {
		return null;
	}

	public String getName() {
		return null;
	}

	public int getTotalDownloadCount() {
		return -1;
	}

	public String getPackageName() {
		return null;
	}

	public int getScore() {
		return -1;
	}
	
	public String getOperation() {
		return null;
	}

	public void setIconBigUrl(String url) {
	}

	public void setName(String name) {
	}
}
