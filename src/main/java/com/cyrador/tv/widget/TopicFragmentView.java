/*
 * Topic area holding one Gallery that slides sideways. slideOut moves it to a translationX offset
 * taken from a dimension resource, and slideIn moves it back to 0. Each slide is a single
 * translationX animation lasting animationDuration, wrapped in an AnimationSequence whose listener
 * combines this view with the caller's listener. The sequence goes on the shared AnimationQueue
 * instead of being started directly.
 */
package com.cyrador.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyrador.tv.R;
import com.cyrador.tv.adapter.TopicListAdapter;
import com.cyrador.tv.animation2.AnimationEventListener;
import com.cyrador.tv.animation.AnimationQueue;
import com.cyrador.tv.animation.AnimationSequence;
import com.cyrador.tv.animation.ObjectAnimatorBuilder;
import com.cyrador.tv.animation.PropertyValues;

/**
 * 专区图片主题视图。
 */
public class TopicFragmentView extends RelativeLayout {
	private Gallery gallery;
	/**
	 * Shared by both slides so they always take the same time.
	 */
	private int animationDuration=200;
	public TopicFragmentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	public TopicFragmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public TopicFragmentView(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context) {
		// The root view itself can take focus, apart from the gallery inside it.
		setFocusable(true);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.widget_topic_view, this);
		gallery = (Gallery) view.findViewById(R.id.topic_gallery);
	}

	/**
	 * Slide out the main view.
	 */
	public final void slideOut(AnimationEventListener listener) {
		// The gallery's focus state changes when the slide is queued, before it plays. slideIn
		// does the reverse with focusLost.
		gallery.focusGained();
		// translationX is measured from the gallery's layout position, so this value is where the
		// gallery rests after slideOut, and slideIn's 0 returns it to its layout place.
		// getDimensionPixelOffset drops any fraction of a pixel.
		float distance = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_150_minus);
		PropertyValues pvalues = PropertyValues.ofFloat("translationX",distance );
		ObjectAnimatorBuilder builder = ObjectAnimatorBuilder.of(gallery, pvalues);
		builder.setDuration(animationDuration);
		AnimationSequence sequence = new AnimationSequence();
		sequence.listener = new TopicSlideOutListener(this, listener);
        sequence.add(builder);
        AnimationQueue.getInstance().enqueue(sequence);
	}
	/**
	 * Slide in the main view to go back the default state.
	 */
	public final void slideIn(AnimationEventListener listener) {
		gallery.focusLost();
		PropertyValues pvalues = PropertyValues.ofFloat("translationX",0 );
		ObjectAnimatorBuilder builder = ObjectAnimatorBuilder.of(gallery, pvalues);
		builder.setDuration(animationDuration);
		AnimationSequence sequence = new AnimationSequence();
		sequence.listener = new TopicSlideInListener(this, listener);
        sequence.add(builder);
        AnimationQueue.getInstance().enqueue(sequence);
	}
	/**
	 * The adapter goes straight to the inner gallery.
	 */
	public void setAdapter(TopicListAdapter adapter) {
		gallery.setAdapter(adapter);
	}
	
	
}
