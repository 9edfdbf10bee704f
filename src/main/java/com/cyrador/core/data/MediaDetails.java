/*
 * Holds an item's details as values keyed by integer index. A TreeMap backs it, so iteration
 * visits entries in ascending index order. The INDEX_ constants name the indexes callers use:
 * addDetail stores a value, getDetail reads one, and iterator exposes the stored pairs.
 */
package com.cyrador.core.data;

import java.util.Iterator;
import java.util.TreeMap;

//按序号保存明细项，迭代顺序为序号升序
public class MediaDetails implements Iterable {
	private static final String TAG = "MediaDetails";

	public static final int INDEX_ID = 1;
	public static final int INDEX_VID = 2;
	public static final int INDEX_NAME = 3;
	public static final int INDEX_VERSIONCODE = 4;
	public static final int INDEX_VERSIONNAME = 5;
	public static final int INDEX_ICONURL = 6;
	public static final int INDEX_ICONBIGURL = 7;
	public static final int INDEX_CLASSIFY = 8;
	public static final int INDEX_OPERATION = 9;
	public static final int INDEX_LANGUAGE = 10;
	public static final int INDEX_DOWNLOADCOUNT = 11;
	public static final int INDEX_APKBYTESIZE = 12;
	public static final int INDEX_APKREADSIZE = 13;
	public static final int INDEX_APKURL = 14;
	public static final int INDEX_SCREENSHOTSLIST = 15;
	public static final int INDEX_DESCRIPTION = 16;
	public static final int INDEX_UPDATETIME = 17;
	public static final int INDEX_RATING = 18;
	public static final int INDEX_PACKAGENAME = 19;
	public static final int INDEX_SUBJECTID = 20;
	public static final int INDEX_SUBJECTNAME = 21;
	public static final int INDEX_OPERDESC = 22;

	private TreeMap mDetails = new TreeMap();

	public void addDetail(int index, Object value) {
		// The index is autoboxed to an Integer key. Adding an index again replaces its earlier
		// value, so size counts distinct indexes, not calls.
		mDetails.put(index, value);
	}

	public Object getDetail(int index) {
		return mDetails.get(index);
	}

	@Override
	public Iterator iterator() {
		// The elements are Map.Entry pairs from the TreeMap, not bare values, and removing through
		// this iterator removes the detail itself.
		return mDetails.entrySet().iterator();
	}

	public int size() {
		return mDetails.size();
	}
}
