package com.cyrador.core;

import android.net.Uri;

public interface TvProviderContract {
	/**
	 * Content URI for the provider with authority com.cyrador.tv. The path segment is used exactly
	 * as written.
	 */
	public static final Uri calnovexUri = Uri.parse("content://com.cyrador.tv/calnovex");
}
