/*
 * Provides resource locators keyed by path, opening each through AppConfig on first request and
 * caching it in a synchronized map.
 */
package com.cyrador.core.resource;

import com.cyrador.core.asset.AppConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class ResourceLocator extends ResourceNode {
	private static Map cache = Collections.synchronizedMap(new HashMap());

	public static ResourceLocator getInstance(String resPath) {
		ResourceLocator locator = (ResourceLocator) cache.get(resPath);

		if (null == locator) {
			locator = AppConfig.getInstance().openFile(resPath);
			cache.put(resPath, locator);
		}

		return locator;
	}

	public final String path;

	public ResourceLocator(String resPath) {
		this.path = resPath;

		isAvailable();
	}

	@Override
	public final String getPath() {
		return this.path;
	}

	@Override
	public final String getName() {
		// Returns the text after the last slash: "a/b/c.xml" gives "c.xml". A path without a slash
		// gives lastIndexOf -1, so the whole path is returned.
		return this.path.substring(this.path.lastIndexOf('/') + 1);
	}
}
