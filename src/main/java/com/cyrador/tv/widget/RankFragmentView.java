/*
 * Ranking page container that inflates widget_rank_view into itself and wraps the Gallery found
 * there. slideIn and slideOut each notify the gallery first, then queue a single translationX
 * animation on the shared AnimationQueue, moving it to the dp_173_minus offset and back to 0. Each
 * sequence carries a listener built from this view and the caller's listener.
 */
package com.cyrador.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyrador.tv.R;
import com.cyrador.tv.adapter.RankListAdapter;
import com.cyrador.tv.animation.AnimationQueue;
import com.cyrador.tv.animation.AnimationSequence;
import com.cyrador.tv.animation.ObjectAnimatorBuilder;
import com.cyrador.tv.animation.PropertyValues;
import com.cyrador.tv.animation2.AnimationEventListener;

/**
 * 排行榜容器页
 */
public class RankFragmentView extends RelativeLayout {

    private Gallery gallery;

    /**
     * Duration given to both slide animations.
     */
    private int animationDuration = 200;

    public RankFragmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public RankFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RankFragmentView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setFocusable(true);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // With this view as root the layout is attached here, so the inflate call returns this
        // container and the lookup below searches its children.
        View contentView = inflater.inflate(R.layout.widget_rank_view, this);
        gallery = (Gallery) contentView.findViewById(R.id.listview);
    }

    /**
     * 进入动画
     * @param listener
     */
    public final void slideIn(AnimationEventListener listener) {
        // The gallery is notified when the slide is requested, before the animation is built and
        // queued, not when it plays.
        gallery.onSlideIn();
    	PropertyValues propertyValues = PropertyValues.ofFloat("translationX",
                getContext().getResources().getDimensionPixelOffset(R.dimen.dp_173_minus));

        ObjectAnimatorBuilder builder = ObjectAnimatorBuilder.of(gallery, propertyValues);
        builder.setDuration(animationDuration);

        AnimationSequence sequence = new AnimationSequence();
        sequence.listener = new RankSlideInListener(this, listener);
        sequence.add(builder);

        // Not started here; the sequence is handed to the shared queue instance, which decides
        // when it plays.
        AnimationQueue.getInstance().enqueue(sequence);
    }

    /**
     * 退出动画
     * @param listener
     */
    public final void slideOut(AnimationEventListener listener) {
        gallery.onSlideOut();
		// Back to 0, the gallery's untranslated position, undoing the offset set by slideIn.
		PropertyValues pv = PropertyValues.ofFloat("translationX", 0);

		ObjectAnimatorBuilder builder = ObjectAnimatorBuilder.of(gallery, pv);
		builder.setDuration(animationDuration);

		AnimationSequence sequence = new AnimationSequence();
		sequence.listener = new RankSlideOutListener(this, listener);
		sequence.add(builder);

		AnimationQueue.getInstance().enqueue(sequence);
	}

    /**
     * 设置排行榜适配器
     * @param adapter
     */
    public void setAdapter(RankListAdapter adapter) {
        gallery.setAdapter(adapter);
    }
}
