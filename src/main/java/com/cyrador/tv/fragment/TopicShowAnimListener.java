/*
 * Animator listener for the slide from the topic gallery to the details. At the start it gives the
 * details page a new masked adapter over the shared topics and installs the page's listeners. At
 * the end it hides the gallery and switches to the details page.
 */
package com.cyrador.tv.fragment;

import android.animation.Animator;
import android.view.View;

import com.cyrador.tv.R;
import com.cyrador.tv.adapter.TopicListAdapter;
import com.cyrador.tv.animation2.AnimationEventListener;

/**
 * Drives the switch from the topic gallery to the topic details: the details are set up when the
 * slide starts and shown when it ends.
 */
final class TopicShowAnimListener extends AnimationEventListener {
    final TopicPage page;

    TopicShowAnimListener(TopicPage page) {
        this.page = page;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        TopicDetailPage details = page.fragment.briefPresenter;
        // Separate from the gallery's adapter but built over the same topics list, so positions in
        // both views match.
        TopicListAdapter adapter = new TopicListAdapter(page.activity, page.topics, null);
        adapter.enableMasks();
        details.briefView.setAdapter(adapter);
        details.briefView.setTopicTitle(page.activity.getString(R.string.topic));
        details.briefView.setOnItemSelectedListener(details);
        details.briefView.setOnItemClickListener(details);
        // A new key listener is created on each start of the animation.
        details.briefView.setOnKeyDownListener(new TopicBriefKeyListener(details));
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        page.topicView.setVisibility(View.INVISIBLE);
        page.fragment.briefPresenter.switchTo(page, page.fragment.briefPresenter);
    }
}
