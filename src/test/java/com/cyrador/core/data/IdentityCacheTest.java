/*
 * Checks IdentityCache, which holds values through Reference entries in its private mWeakMap map.
 * Replacing a key's value and then queuing the reference of the replaced value must still leave
 * the new value under that key.
 */
package com.cyrador.core.data;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.Reference;
import java.util.Map;

public class IdentityCacheTest {

    @Test
    public void aKeyPutAgainKeepsItsNewValueWhenTheOldEntryIsQueued() {
        IdentityCache cache = new IdentityCache();
        cache.put("game", new Object());
        // Takes the entry for "game" by reflection before the second put replaces it.
        Reference firstEntry = (Reference) ReflectionHelpers.<Map>getField(cache, "mWeakMap").get("game");
        Object second = new Object();
        cache.put("game", second);

        // what the collector does once the first value is gone, which may come after the second put
        firstEntry.enqueue();

        assertSame(second, cache.get("game"));
    }
}
