/*
 * Toggles a settings row's mask as the row gains or loses focus. A focused row shows no mask, and
 * an unfocused one shows the unfocus image. SettingsAdapter.getView creates one instance per bind,
 * so each instance holds that row's holder.
 */
package com.cyrador.tv.fragment;

import android.view.View;

import com.cyrador.core.log.Logger;
import com.cyrador.tv.R;

final class ItemFocusChangeListener implements View.OnFocusChangeListener {

    final SettingsAdapter adapter;
    final int position;
    final SettingsItemHolder holder;

    ItemFocusChangeListener(SettingsAdapter adapter, int position, SettingsItemHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        Logger.verbose("[convertView]hasFocus = " + hasFocus + ",position=" + position);
        if (hasFocus) {
            holder.mask.setImageBitmap(null);
        } else {
            holder.mask.setImageResource(R.drawable.game_selected_unfocus);
        }
    }
}
