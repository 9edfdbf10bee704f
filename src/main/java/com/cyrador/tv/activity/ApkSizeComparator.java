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
    public final int compare(Object obj, Object obj1) {

        MediaItem ai = (MediaItem) obj;
        MediaItem ai1 = (MediaItem) obj1;

        // A state 4 item sorts before a state 5 one, whichever comes first; other pairs by size.
        if (ai.getState() == MediaItem.STATE_DOWNLOADED && ai1.getState() == MediaItem.STATE_INSTALL) {
            return -1;
        }
        if (ai.getState() == MediaItem.STATE_INSTALL && ai1.getState() == MediaItem.STATE_DOWNLOADED) {
            return 1;
        }
        if (ai.getApkByteSize() > ai1.getApkByteSize()) {
            return -1;
        } else {
            return ai.getApkByteSize() < ai1.getApkByteSize() ? 1 : 0;
        }
    }

    final GameUninstallListActivtiy activity;


}
