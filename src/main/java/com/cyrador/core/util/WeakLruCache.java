/*
 * Pairs an access-ordered LinkedHashMap, which holds values strongly up to the capacity, with a
 * HashMap of weak references to every value put. Both maps are used only inside synchronized
 * methods.
 */
package com.cyrador.core.util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the most recently used entries, up to the given number; an older entry can still be had
 * while something else holds its value.
 */
public final class WeakLruCache {
    private final HashMap weakMap = new HashMap();
    private final LinkedHashMap lruMap;

    public WeakLruCache(final int capacity) {
        // The true flag orders entries by access, so removeEldestEntry drops the least recently
        // used entry once the size exceeds capacity.
        lruMap = new LinkedHashMap(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry eldest) {
                return size() > capacity;
            }
        };
    }

    public synchronized Object get(Object key) {
        Object value = lruMap.get(key);
        if (value == null) {
            WeakReference ref = (WeakReference) weakMap.get(key);
            value = ref == null ? null : ref.get();
            if (value != null) {
                // A value recovered from the weak map becomes the most recent entry and can push
                // another one out. With capacity 2, putting a, b and c evicts a; a later get(a),
                // while a is still held elsewhere, reinserts it and evicts b.
                lruMap.put(key, value);
            }
        }
        return value;
    }

    public synchronized Object put(Object key, Object value) {
        weakMap.put(key, new WeakReference(value));
        // Returns the previous value only while it is still in the strong map; for an evicted key
        // this gives null.
        return lruMap.put(key, value);
    }
}
