/*
 * Declares the abstract named node used for path-based resource lookup. forNode makes sure the
 * definitions are loaded, then resolves the path from the root. It returns the shared NullNode
 * when no root exists.
 */
package com.cyrador.core.resource.node;

import com.cyrador.core.settings.types.StringSetting;

import java.util.LinkedList;
import java.util.List;

public abstract class Node {
    
    private static final List pool = new LinkedList();
    
    /**
     * A null root yields NullNode, whose resolve returns itself and whose isAvailable is false, so
     * callers always get a non-null Node.
     */
    public static Node forNode(final String path) {
        NodeDef.ensureLoaded();
        final Node result;
        if (NodeDef.root == null) {
            result = NullNode.INSTANCE;
        } else {
            result = NodeDef.root.resolve(path);
        }
        return result;
    }
    
    static final StringSetting defaultSetting = new StringSetting("LookNFeel",
                                                                  "Language",
                                                                  "system");

    public final String name;
    
    protected Node(final String name) {
        this.name = name;
    }
    
    public abstract String getName();
    public abstract Node resolve(final String path);
    public abstract boolean isAvailable();
}
