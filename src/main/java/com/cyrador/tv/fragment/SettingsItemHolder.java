/*
 * Finds a settings row's image and mask views once and stores itself as the view's tag, which
 * SettingsAdapter reads back for recycled rows.
 */
package com.cyrador.tv.fragment;

import android.view.View;
import android.widget.ImageView;

import com.cyrador.tv.R;

final class SettingsItemHolder {

    public ImageView settingsImage;
    public ImageView mask;

    public SettingsItemHolder(View v) {
        settingsImage = (ImageView) v.findViewById(R.id.settings_image);
        mask = (ImageView) v.findViewById(R.id.mask);
        v.setTag(this);
    }
}
