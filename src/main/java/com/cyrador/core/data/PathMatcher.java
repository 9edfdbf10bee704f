package com.cyrador.core.data;

import java.util.ArrayList;

/**
 * Helps to find the most matching Path template, and also return the embedded
 * variables in the Path.
 *
 * Some examples
 * <ul>
 * <li>add("/location01/album", 1); match("/other/12/") returns -1 (not found)
 */
public class PathMatcher {
    /**
     * Returned by match() when no pattern fits. It is also the default code of any node that ends
     * no added pattern.
     */
    public static final int NOT_FOUND = -1;
    private PathMatcherNode mRoot;
    private ArrayList mVariables = new ArrayList();

    public PathMatcher() {
        mRoot = new PathMatcherNode();
    }

    /**
     * Shared prefixes reuse existing nodes. Adding the same pattern again replaces its code.
     */
    public void add(String pattern, int code) {
        PathMatcherNode current = mRoot;
        String segments[] = Path.split(pattern);
        for (int i = 0; i < segments.length; i++) {
            current = current.addChild(segments[i]);
        }
        current.setKind(code);
    }

    // Returns, as an int, the segment matched by a "*" in the last call to
    //  match().  "index" starts at 0.
    public int getIntVar(int index) {
        return Integer.parseInt((String) mVariables.get(index));
    }

    public long getLongVar(int index) {
        return Long.parseLong((String) mVariables.get(index));
    }

    public String getVar(int index) {
        return (String) mVariables.get(index);
    }

    // try to match a path with the patterns added through "add".  Returns
    // NOT_FOUND (-1) when no patterns match, or the code of the
    // matched pattern.
    public int match(Path path) {
        String[] segments = path.split();
        // Variables hold the segments of the last call only, so one instance must not match from
        // two threads at once.
        mVariables.clear();
        PathMatcherNode current = mRoot;

        for (int i = 0; i < segments.length; i++) {
            // A literal segment wins over "*" with no backtracking: once a literal matches, that
            // level's "*" branch is never tried.
            PathMatcherNode nextMatch = current.getChild(segments[i]);
            if (nextMatch == null) {
                current = current.getChild("*");
                if (current == null)
                    return NOT_FOUND;
                else
                    mVariables.add(segments[i]);
            } else {
                current = nextMatch;
            }
        }

        // Ending on a node that only prefixes a pattern yields NOT_FOUND.
        return current.getKind();
    }
}
