/*
 * Subclasses supply the path, the name and an opened stream. A resource can report itself
 * unavailable only if its subclass overrides isAvailable.
 */
package com.cyrador.core.resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * A readable resource under a path. The base counts a resource as available; open reports one
 * that is not.
 */
public abstract class ResourceNode {
    public abstract String getPath();

    public abstract String getName();

    public abstract InputStream open() throws IOException;

    public boolean isAvailable() {
        return true;
    }
}
