/*
 * A trie node for PathMatcher: each node maps one path segment to its child node, creating the map
 * lazily, and holds the code of any pattern ending here.
 */
package com.cyrador.core.data;

import java.util.HashMap;

class PathMatcherNode {
    private HashMap mMap;
    /**
     * Stays NOT_FOUND unless setKind is called, so a node that only lies inside a longer pattern
     * reports no match.
     */
    private int mKind = PathMatcher.NOT_FOUND;

    PathMatcherNode addChild(String segment) {
        if (mMap == null) {
            mMap = new HashMap();
        } else {
            PathMatcherNode nextMatch = (PathMatcherNode) mMap.get(segment);
            if (nextMatch != null)
                return nextMatch;
        }

        PathMatcherNode next = new PathMatcherNode();
        mMap.put(segment, next);
        return next;
    }

    PathMatcherNode getChild(String segment) {
        if (mMap == null)
            return null;
        return (PathMatcherNode) mMap.get(segment);
    }

    int getKind() {
        return mKind;
    }

    void setKind(int k) {
        mKind = k;
    }
}
