/*
 * Page for the topic details. TopicShowAnimListener sets up its brief view with this object as the
 * selection and click listener; switchTo shows the view, and release hides it and hands control
 * back to the topic page. Both listener methods index the topic page's topics list, so positions
 * must come from an adapter built on that same list.
 */
package com.cyrador.tv.fragment;

import android.view.View;

import com.cyrador.core.data.impl.TopicItem;
import com.cyrador.tv.SelectionState;
import com.cyrador.tv.activity.TopicActivity;
import com.cyrador.tv.util.ActivityNavigator;
import com.cyrador.tv.widget.ItemClickListener;
import com.cyrador.tv.widget.ItemSelectedListener;
import com.cyrador.tv.widget.TopicBriefView;

/**
 * The topic details: the picked topic's name, description and page; a click opens the topic.
 */
public final class TopicDetailPage extends BasePage implements ItemSelectedListener, ItemClickListener {

    /**
     * Assigned outside this class. switchTo, release and onItemSelected all dereference it.
     */
    TopicBriefView briefView;
    final TopicFragment fragment;

    public TopicDetailPage(BaseFragment fragment) {
        this.fragment = (TopicFragment) fragment;
    }

    @Override
    public final void switchTo(BasePage from, BasePage to) {
        super.switchTo(from, to);
        briefView.show();
    }

    /**
     * Hides the details and goes back to the topic gallery.
     */
    final void release() {
        briefView.hide();
        fragment.presenter.switchTo(this, fragment.presenter);
    }

    @Override
    public final void onItemSelected(int position) {
        TopicItem topic = (TopicItem) fragment.presenter.topics.get(position);
        briefView.setTopicDetail(topic);
        // The counter is one-based: position 2 of 10 topics shows 3 of 10.
        briefView.setPageInfo(position + 1, fragment.presenter.topics.size());
    }

    @Override
    public final void onItemClick(View view, int position) {
        // The topic is passed through the SelectionState singleton, and TopicActivity is started
        // with no extras.
        SelectionState.getInstance().selectedTopic = (TopicItem) fragment.presenter.topics.get(position);
        ActivityNavigator.start(fragment.mainActivity, TopicActivity.class, null);
    }
}
