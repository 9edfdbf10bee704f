/*
 * Holds a media path, the app component and one server URL, and answers list requests by passing
 * them to the server sync manager.
 */
package com.cyrador.core.data;

import com.cyrador.core.AppComponent;
import com.cyrador.core.callback.ResponseListener;

/**
 * A list of games that the server serves under one URL, such as the rank list or a category.
 */
public class MediaSet extends MediaObject {
	private final AppComponent mApp;
	private final String mUrl;

	public MediaSet(Path path, AppComponent app, String url) {
		// Each new set takes the next version number when it is created.
		super(path, nextVersionNumber());
		mApp = app;
		mUrl = url;
	}

	/**
	 * Answers with the list of games: first the cached copy when there is one, then the server's.
	 */
	public void getMediaItems(ResponseListener listener) {
		// The listener is passed through unchanged, so it receives whatever answers the sync
		// manager delivers for mUrl.
		mApp.getServerSyncManager().requestUrl(mUrl, null, listener);
	}
}
