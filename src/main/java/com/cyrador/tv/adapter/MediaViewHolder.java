/*
 * Holds the views of one game cell, found by id in the inflated content view, together with the
 * bound item and position. The constructor sets the adapter's shared default bitmap as the
 * lighting bitmap. It stores itself as the view's tag so that a recycled view can find its holder
 * again.
 */
package com.cyrador.tv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.R;
import com.cyrador.tv.widget.LightingImageView;
import com.cyrador.tv.widget.RoundProgressBar;

public class MediaViewHolder
{
    final GameListAdapter adapter;
    protected LightingImageView image;
    protected RoundProgressBar progressBar;
    protected TextView nameView;
    
    protected ImageView maskView;
    MediaItem item;
    int position;

    public MediaViewHolder(GameListAdapter adpt, View contentView)
    {
        adapter = adpt;
        image = (LightingImageView) contentView.findViewById(R.id.img);
        image.setLightingBitmap(GameListAdapter.defaultBitmap);
        progressBar = (RoundProgressBar) contentView.findViewById(R.id.bar);
        nameView = (TextView) contentView.findViewById(R.id.name);
        maskView = (ImageView) contentView.findViewById(R.id.mask);
        contentView.setTag(this);
    }
}
