/*
 * Holds three static tables that map small integer indices to colour ints: 0 to 2 for ratings, and
 * 0 to 4 for categories and statuses. They are filled once, when the class first loads. The
 * category and status tables hold identical entries.
 */
package com.cyrador.tv;

import android.graphics.Color;
import android.util.SparseIntArray;

public final class ColorPalettes {

    public static SparseIntArray ratingColors;
    public static SparseIntArray categoryColors;
    public static SparseIntArray statusColors;

    static {
        // Color.parseColor turns each "#rrggbb" string into an ARGB int with full alpha.
        // SparseIntArray.get returns 0 for a missing index, which is fully transparent.
        ratingColors = new SparseIntArray();
        ratingColors.put(0, Color.parseColor("#d68d11"));
        ratingColors.put(1, Color.parseColor("#d9531b"));
        ratingColors.put(2, Color.parseColor("#95bd0d"));

        categoryColors = new SparseIntArray();
        categoryColors.put(0, Color.parseColor("#c6571d"));
        categoryColors.put(1, Color.parseColor("#95bd0d"));
        categoryColors.put(2, Color.parseColor("#d1920b"));
        categoryColors.put(3, Color.parseColor("#ad3f2f"));
        categoryColors.put(4, Color.parseColor("#1598b0"));

        statusColors = new SparseIntArray();
        statusColors.put(0, Color.parseColor("#c6571d"));
        statusColors.put(1, Color.parseColor("#95bd0d"));
        statusColors.put(2, Color.parseColor("#d1920b"));
        statusColors.put(3, Color.parseColor("#ad3f2f"));
        statusColors.put(4, Color.parseColor("#1598b0"));
    }
}
