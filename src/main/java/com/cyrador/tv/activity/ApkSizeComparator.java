package com.cyrador.tv.activity;

import com.cyrador.core.data.MediaItem;

import java.util.Comparator;

/**
 * Orders by APK byte size, largest first. Equal sizes compare as 0.
 */
public final class ApkSizeComparator implements Comparator {

    public ApkSizeComparator(GameUninstallListActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object obj, Object obj1) {

        MediaItem ai = (MediaItem) obj;
        MediaItem ai1 = (MediaItem) obj1;

        // Returns -1 only when the first item is state 4 and the second state 5. The reverse pair
        // falls through to the size comparison.
        if (ai.getState() == 4 && ai1.getState() == 5) {
            return -1;
        }
        if (ai.getApkByteSize() > ai1.getApkByteSize()) {
            return -1;
        } else {
            return ai.getApkByteSize() < ai1.getApkByteSize() ? 1 : 0;
        }
    }

    final GameUninstallListActivtiy activity;


}
