/*
 * Locates a file inside the Android application's packaged assets and opens it through the owning
 * store's Application asset manager.
 */
package com.cyrador.core.asset;

import com.cyrador.core.resource.ResourceLocator;

import java.io.IOException;
import java.io.InputStream;

final class AssetFile
        extends ResourceLocator
{
    final AssetStore store;
    private int length = -1;
    private long lastModified = -1L;
    private final AssetFile parent;

    AssetFile(AssetStore store, String path)
    {
        super(path);
        this.store = store;

        // Builds the parent chain eagerly: "a/b" gets parent "a", which gets parent "", whose
        // parent is null.
        if (path.length() == 0) {
            this.parent = null;
        } else {
            String parentPath = path.lastIndexOf('/') >= 0 ? 
                    path.substring(0, path.lastIndexOf('/')) : "";
            this.parent = new AssetFile(store, parentPath);
        }
    }

    @Override
    public final InputStream open()
            throws IOException
    {
        return this.store.application.getAssets().open(this.path);
    }
}
