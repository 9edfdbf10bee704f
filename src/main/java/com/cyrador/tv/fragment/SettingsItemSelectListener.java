/*
 * Item-selected listener for the settings list. It refreshes the shown counter, title and
 * description from the selected SettingsItem, reading both through fragment.items. For the entry
 * at position 3 it also starts an asynchronous version check through MediaDataFacade.
 */
package com.cyrador.tv.fragment;

import com.cyrador.tv.download.MediaDataFacade;
import com.cyrador.tv.util.SystemInfo;
import com.cyrador.tv.widget.ItemSelectedListener;

/**
 * Updates the header and description when the selected entry changes; pos is a zero-based index
 * into fragment.items.
 */
final class SettingsItemSelectListener implements ItemSelectedListener {

    final SettingsFragment fragment;

    SettingsItemSelectListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(final int pos) {
        // The shown counter is one-based, so pos 0 displays "1".
        fragment.itemIndexText.setText(String.valueOf(pos + 1));
        // pos must lie within fragment.items, or get throws IndexOutOfBoundsException.
        fragment.titleText.setText(fragment.items.get(pos).title);
        // The version code and name are read on every selection; both are handed to
        // UpdateCheckCallback when the check runs.
        int currentVersionCode = MediaDataFacade.getInstance().dataManager.getVersionCode();
        final String currentVersionName = MediaDataFacade.getInstance().dataManager.getVersionName();
        // Every description resource receives the current version name as its format argument.
        String describe = fragment.getResources()
                .getString(fragment.items.get(pos).describeResId,
                        currentVersionName);
        fragment.describeText.setText(describe);

        // the fourth entry checks for a newer version
        if (3 == pos) {
            // The version check is asynchronous, and its callback may replace the description set
            // above.
            String channelName = SystemInfo.getChannelName(fragment.mainActivity);
            // The channel name read above is passed along with the callback.
            MediaDataFacade.getInstance().getLastVersion(
                    new UpdateCheckCallback(this, currentVersionCode, currentVersionName), channelName);
        }
    }
}
