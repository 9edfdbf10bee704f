/*
 * Supplies a base ResourceSettings whose load reads a ResourceNode's stream through a StreamParser
 * built with this loader. By default it rejects everything: isValid, accepts and
 * acceptsWithSetting return false until a subclass overrides them, and includes are always empty.
 */
package com.cyrador.core.resource2;

import com.cyrador.core.resource.ResourceNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class AbstractResourceLoader
        implements ResourceSettings
{
    private Map entries = Collections.emptyMap();

    @Override
    public final void setEntries(Map entries)
    {
        // A null map becomes the empty map, so entries is never null.
        this.entries = entries == null ? Collections.emptyMap() : entries;
    }

    // Parses the resource's stream; I/O failures yield false, the stream is always closed.
    public final boolean load(ResourceNode resource)
    {
        try {
            InputStream in = resource.open();

            try
            {
                StreamParser parser = null;

                try
                {
                    // Exceptions other than IOException still propagate, after both finally blocks
                    // have closed the parser and then the stream.
                    parser = new StreamParser(this, in);
                    parser.parse();
                }
                finally {
                    if (parser != null) {
                        parser.close();
                    }
                }
                return true;
            }
            finally {
                try {
                    // A failure on close is dropped, so a parse that succeeded still returns true.
                    in.close();
                } catch (IOException ignored) {
                }
            }
        } catch (IOException ignored) {
        }
        return false;
    }

    @Override
    public boolean isValid()
    {
        return false;
    }

    @Override
    public boolean accepts(String file)
    {
        return false;
    }

    @Override
    public boolean acceptsWithSetting(String setting, ResourceDescriptor descriptor)
    {
        return false;
    }

    @Override
    public final List getIncludes() {
        return Collections.emptyList();
    }

}
