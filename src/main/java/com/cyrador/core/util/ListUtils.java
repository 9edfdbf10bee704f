/*
 * List checks that accept null. isEqualList relies on List.equals, so an empty list and null are
 * not equal.
 */
package com.cyrador.core.util;

import java.util.List;

public final class ListUtils {
    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /** True when both hold equal elements in the same order, or both are null. */
    public static boolean isEqualList(List a, List b) {
        return a == null ? b == null : a.equals(b);
    }
}
