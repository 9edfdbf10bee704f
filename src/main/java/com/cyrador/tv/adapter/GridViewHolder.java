/*
 * Caches the views of one topic grid cell, so TopicGridAdapter looks them up only once per
 * inflated view. The constructor stores the holder as the view's tag, and getView reads it back
 * when the view is recycled.
 */
package com.cyrador.tv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyrador.tv.R;
import com.cyrador.tv.widget.LightingImageView;

final class GridViewHolder {
	final TopicGridAdapter adapter;
	LightingImageView image;
	TextView nameView;
	RatingBar ratingBar;
	TextView typeView;
	ImageView handleIcon,remoteIcon;

	public GridViewHolder(TopicGridAdapter gridViewAdapter, View view) {
		adapter = gridViewAdapter;
		image = (LightingImageView) view.findViewById(R.id.game_img);
		nameView = (TextView) view.findViewById(R.id.game_name);
		ratingBar = (RatingBar) view.findViewById(R.id.game_rating);
		typeView = (TextView) view.findViewById(R.id.game_classify);
		handleIcon=(ImageView)view.findViewById(R.id.handler);
		remoteIcon=(ImageView)view.findViewById(R.id.remote);
		view.setTag(this);
	}
}
