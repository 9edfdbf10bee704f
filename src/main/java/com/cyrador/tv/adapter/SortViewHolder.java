/*
 * Holds a category row's name view and game gallery, found by id, plus the position the row was
 * last bound to. It tags itself on the content view so SortAdapter can recover it.
 */
package com.cyrador.tv.adapter;

import android.view.View;

import com.cyrador.tv.R;
import com.cyrador.tv.widget.CusotmFontTextView;
import com.cyrador.tv.widget.Gallery;

public final class SortViewHolder
{
    public CusotmFontTextView nameView;
    public Gallery listView;
    public int position;

    public SortViewHolder(View contentView)
    {
        nameView = (CusotmFontTextView) contentView.findViewById(R.id.sort_name);
        
        listView = (Gallery) contentView.findViewById(R.id.main_sort_list_item);
        contentView.setTag(this);
    }
}
