/*
 * Immutable holder for one settings entry. SettingsItemSelectListener reads its title and
 * describeResId by list position.
 */
package com.cyrador.tv.fragment;

/**
 * One entry of the settings menu: its position, picture, title and description resources.
 */
final class SettingsItem {
    final int index;
    final int imageResId;
    /**
     * A resource id like the other fields, passed to setText.
     */
    final int title;
    final int describeResId;

    SettingsItem(int index, int imageResId, int title, int describeResId) {
        this.index = index;
        this.imageResId = imageResId;
        this.title = title;
        this.describeResId = describeResId;
    }
}
