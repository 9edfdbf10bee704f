package com.cyrador.tv.activity;

import com.cyrador.core.data.MediaItem;

import java.util.Comparator;

/**
 * Orders downloaded (state 4) games before installed (state 5) ones, and otherwise by APK byte
 * size, largest first. Equal sizes compare as 0.
 */
public final class ApkSizeComparator implements Comparator {

    public ApkSizeComparator(GameUninstallListActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object first, Object second) {

        MediaItem firstItem = (MediaItem) first;
        MediaItem secondItem = (MediaItem) second;

        // A state 4 item sorts before a state 5 one, whichever comes first; other pairs by size.
        if (firstItem.getState() == MediaItem.STATE_DOWNLOADED && secondItem.getState() == MediaItem.STATE_INSTALL) {
            return -1;
        }
        if (firstItem.getState() == MediaItem.STATE_INSTALL && secondItem.getState() == MediaItem.STATE_DOWNLOADED) {
            return 1;
        }
        if (firstItem.getApkByteSize() > secondItem.getApkByteSize()) {
            return -1;
        } else {
            return firstItem.getApkByteSize() < secondItem.getApkByteSize() ? 1 : 0;
        }
    }

    final GameUninstallListActivtiy activity;


}
