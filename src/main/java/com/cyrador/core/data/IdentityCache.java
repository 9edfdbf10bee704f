package com.cyrador.core.data;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

//线程安全的缓存，值以弱引用保存，值被回收后对应的键会被移除
public class IdentityCache {
    // We can't use Java's WeakHashMap because it only checks weak references
    // for keys, not values.
    @SuppressWarnings("unchecked")
    private final HashMap mWeakMap = new HashMap();

    private ReferenceQueue mQueue = new ReferenceQueue();
    
    /**
     * Removes keys whose values were collected. It runs under the caller's lock, because get and
     * put are both synchronized.
     */
    private void cleanUpWeakMap() {
        Entry existing = (Entry) mQueue.poll();
        while (existing != null) {
            // Each entry holds its key strongly, so the map slot can still be found after its
            // value is gone. A key put again since then keeps its new entry.
            if (mWeakMap.get(existing.mKey) == existing) {
                mWeakMap.remove(existing.mKey);
            }
            existing = (Entry) mQueue.poll();
        }
    }

    public synchronized void clear() {
        mWeakMap.clear();
        // A fresh queue keeps entries from the old map from removing keys added later under the
        // same name.
        mQueue = new ReferenceQueue();
    }

    public synchronized Object get(Object key) {
        cleanUpWeakMap();
        Entry result = (Entry) mWeakMap.get(key);
        return result == null ? null : result.get();
    }

    /**
     * No purge first, so keys of collected values can still be listed.
     */
    public synchronized ArrayList keys() {
        Set set = mWeakMap.keySet();
        return new ArrayList(set);
    }

    @SuppressWarnings("unchecked")
    public synchronized Object put(Object key, Object value) {
        cleanUpWeakMap();
        Entry result = (Entry) mWeakMap
                .put(key, new Entry(key, value, mQueue));
        // Null when there was no previous value or it was already collected.
        return result == null ? null : result.get();
    }

    static class Entry extends WeakReference {
        Object mKey;

        @SuppressWarnings("unchecked")
        public Entry(Object key, Object value, ReferenceQueue q) {
            super(value, q);
            mKey = key;
        }
    }
}
