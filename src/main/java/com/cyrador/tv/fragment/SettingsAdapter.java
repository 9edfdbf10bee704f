/*
 * Supplies the settings gallery with one image row per entry of the fragment's items list. It
 * remembers each row's holder by position, so the mask on every row can be toggled at once. Each
 * bind gets a new focus listener tied to its position and holder, and all rows share one key
 * listener. The show and hide animation listeners call setMasksVisible.
 */
package com.cyrador.tv.fragment;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrador.tv.R;

final class SettingsAdapter extends BaseAdapter {

    final SettingsFragment fragment;

    private View.OnKeyListener keyListener = new ItemKeyListener(this);

    private final LayoutInflater inflater;

    /**
     * Keyed by adapter position. A recycled view is stored again under its new position.
     */
    private SparseArray holders;

    public SettingsAdapter(SettingsFragment fragment, Context context) {
        this.fragment = fragment;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holders = new SparseArray();
    }

    private SettingsItem getItemData(int position) {
        return fragment.items.get(position);
    }

    public final void setMasksVisible(boolean visible) {
        if (visible) {
            int size = holders.size();
            for (int i = 0; i < size; i++) {
                ((SettingsItemHolder) holders.get(i)).mask.setImageResource(R.drawable.game_selected_unfocus);
            }
        } else {
            int size = holders.size();
            for (int i = 0; i < size; i++) {
                ((SettingsItemHolder) holders.get(i)).mask.setImageBitmap(null);
            }
        }
    }

    @Override
    public final int getCount() {
        return fragment.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemData(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        SettingsItemHolder holder;
        // A new view gets a holder that tags itself onto the view, and a recycled view reads that
        // tag back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.settings_list_item, null);
            holder = new SettingsItemHolder(convertView);
            holders.put(position, holder);
        } else {
            holder = (SettingsItemHolder) convertView.getTag();
            holders.put(position, holder);
        }
        SettingsItem item = getItemData(position);
        holder.settingsImage.setImageResource(item.imageResId);

        // Replaced on every bind so the listener's position and holder match the current row.
        convertView.setOnFocusChangeListener(new ItemFocusChangeListener(this, position, holder));

        convertView.setOnKeyListener(keyListener);
        return convertView;
    }
}
