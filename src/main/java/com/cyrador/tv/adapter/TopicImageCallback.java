/*
 * Callback for a topic cover load: on success it puts the bitmap into the target view and resumes
 * the holder's cover animation; a failed load does nothing.
 */
package com.cyrador.tv.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cyrador.tv.download.ImageLoadListener;

final class TopicImageCallback implements ImageLoadListener {

	final TopicListAdapter owner;

	final TopicViewHolder holder;

	TopicImageCallback(TopicListAdapter topicListAdapter,
			TopicViewHolder topicviewholder) {
		owner = topicListAdapter;
		holder = topicviewholder;
	}

	@Override
	public final void onImageLoadFailed(final View view) {
	}

	@Override
	public final void onImageLoaded(final View view, final Bitmap bitmap) {
		((ImageView) view).setImageBitmap(bitmap);
		holder.topicImage.resumeAnimation();
	}

}
