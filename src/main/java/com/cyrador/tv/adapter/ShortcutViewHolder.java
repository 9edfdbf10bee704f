/*
 * Holds the lighting image view of one shortcut cell and is stored as the view tag.
 */
package com.cyrador.tv.adapter;

import com.cyrador.tv.widget.LightingImageView;

final class ShortcutViewHolder
{
    public LightingImageView image;
    
}
