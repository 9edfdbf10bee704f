/*
 * Acts as the concrete AppConfig backed by an Android Application, and each openFile call yields a
 * new AssetFile bound to this store.
 */
package com.cyrador.core.asset;

import android.app.Application;

import com.cyrador.core.resource.ResourceLocator;

public final class AssetStore
        extends AppConfig
{
    final Application application;

    public AssetStore(Application application)
    {
        this.application = application;
    }

    @Override
    public final ResourceLocator openFile(String path) {
        return new AssetFile(this, path);
    }
}
