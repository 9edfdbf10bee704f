/*
 * Turns slash-separated strings into a tree of Path nodes under a hidden root, creating each child
 * node the first time its segment is seen, so fromString returns one node per distinct segment
 * sequence. Tree walks and object links all lock on Path.class, so fromString, setObject and
 * getObject can be called from any thread. toString rebuilds the string by climbing the parents.
 */
package com.cyrador.core.data;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * One interned object per path string such as "/calnovex/game/{all}/item/12", so equal paths are
 * the same Path. Each path keeps a weak link to the media object made for it.
 */
public class Path {
    /**
     * The root's segment never appears in toString, which stops at the root. fromString of a
     * string with no segments, such as "" or "/", returns the root.
     */
    private static final Path sRoot = new Path(null, "ROOT");

    private final Path mParent;
    private final String mSegment;
    private WeakReference mObject;
    private IdentityCache mChildren;

    private Path(Path parent, String segment) {
        mParent = parent;
        mSegment = segment;
    }

    /**
     * Only called inside fromString's lock, which also guards the lazily created child cache.
     */
    private Path getChild(String segment) {
        if (mChildren == null) {
            mChildren = new IdentityCache();
        }
        Path child = (Path) mChildren.get(segment);
        if (child == null) {
            child = new Path(this, segment);
            mChildren.put(segment, child);
        }
        return child;
    }

    public static Path fromString(String s) {
        synchronized (Path.class) {
            Path current = sRoot;
            // Empty segments are dropped, so "/a//b/" and "a/b" reach the same node.
            for (String segment : split(s)) {
                current = current.getChild(segment);
            }
            return current;
        }
    }

    public void setObject(MediaObject object) {
        synchronized (Path.class) {
            // The reference is weak, so the link does not keep the media object alive; getObject
            // returns null once the object is collected.
            mObject = new WeakReference(object);
        }
    }

    MediaObject getObject() {
        synchronized (Path.class) {
            return mObject == null ? null : (MediaObject) mObject.get();
        }
    }

    /** The segments between the slashes; empty ones are skipped. */
    public static String[] split(String s) {
        ArrayList segments = new ArrayList();
        for (String segment : s.split("/")) {
            if (segment.length() > 0) {
                segments.add(segment);
            }
        }
        return (String[]) segments.toArray(new String[segments.size()]);
    }

    public String[] split() {
        return split(toString());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Walks up to the root, prepending "/" and the segment at each step. A node made from
        // "a/b" gives "/a/b", and the root gives "".
        for (Path p = this; p != sRoot; p = p.mParent) {
            sb.insert(0, p.mSegment).insert(0, '/');
        }
        return sb.toString();
    }
}
