/*
 * Abstract base for media objects bound to a Path. The path-taking constructor hands the object to
 * its Path and copies the path text into pathStr. pathStr is a database column from which
 * setPathStr rebuilds the Path, while the data version is transient. A process-wide counter hands
 * out increasing version numbers, and the cache, detail and operation methods return fixed
 * defaults or throw.
 */
package com.cyrador.core.data;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Transient;
import com.cyrador.core.callback.ResponseListener;
import com.cyrador.core.AppComponent;

//媒体对象的基类，每个类代表一个实际物理对象
public abstract class MediaObject {
	public static final long INVALID_DATA_VERSION = -1;

	public static final int CACHE_FLAG_NO = 0;
	public static final int CACHE_FLAG_SCREENNAIL = 1;
	public static final int CACHE_FLAG_FULL = 2;

	public static final int CACHE_STATUS_NOT_CACHED = 0;
	public static final int CACHE_STATUS_CACHING = 1;
	public static final int CACHE_STATUS_CACHED_SCREENNAIL = 2;
	public static final int CACHE_STATUS_CACHED_FULL = 3;

	/**
	 * Shared by all instances. nextVersionNumber is synchronized on the class, so concurrent
	 * callers get distinct values starting at 1.
	 */
	private static long sVersionSerial = 0;

	protected @Transient long mDataVersion;

	private Path mPath;

	private static final String TAG = "MediaObject";

	//数据库字段
	@Column(column = "pathStr")
	private String pathStr;
	
	public MediaObject() { }

	public MediaObject(Path path, long version) {
		path.setObject(this);
		mPath = path;
		mDataVersion = version;
		pathStr = path.toString();
	}

	public static synchronized long nextVersionNumber() {
		return ++sVersionSerial;
	}

	/**
	 * Throws until a subclass overrides it; of the cache methods, only getCacheFlag has a default
	 * (CACHE_FLAG_NO).
	 */
	public void cache(int flag) {
		throw new UnsupportedOperationException();
	}

	public int getCacheFlag() {
		return CACHE_FLAG_NO;
	}

	public long getCacheSize() {
		throw new UnsupportedOperationException();
	}
	
	public int getCacheStatus() {
		throw new UnsupportedOperationException();
	}
	
	public long getDataVersion() {
		return mDataVersion;
	}

	public MediaDetails getDetails(final AppComponent core) {
		return new MediaDetails();
	}
	
	public void getDetails(final AppComponent core, final ResponseListener listener) {
		return;
	}

	public Path getPath() {
		return mPath;
	}
	
	public String getPathStr() {
		return pathStr;
	}

	// Gets the supported operations, the result is bit-OR of
	// the supported operations.
	public int getSupportedOperations() {
		return 0;
	}

	public void setDataVersion(long dataVersion) {
		mDataVersion = dataVersion;
	}
	
	public void setPathStr(String pathStr) {
		mPath = Path.fromString(pathStr);
		this.pathStr = pathStr;
	}

	public static final int SUPPORT_FULL_IMAGE = 4;
	public static final int SUPPORT_SETAS = 2;
	public static final int SUPPORT_CACHE = 8;
	/**
	 * All 32 bits are set (-1 as an int), so ANDing it with any nonzero operation mask gives a
	 * nonzero result.
	 */
	public static final int SUPPORT_ALL = 0xffffffff;
}
