/*
 * Page for the topic gallery. init, and each reveal before an answer has come, start a load whose
 * callback fills topics and the adapter. switchTo brings back the gallery together with the
 * navigation and title bar, and the details page reads topics and activity from here.
 */
package com.cyrador.tv.fragment;

import android.view.View;

import com.cyrador.core.data.impl.TopicSet;
import com.cyrador.tv.activity.AbstractActivity;
import com.cyrador.tv.activity.GameMainActivity;
import com.cyrador.tv.adapter.TopicListAdapter;
import com.cyrador.tv.widget.TopicFragmentView;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery of topic banners. It loads the topics and comes back from the topic details.
 */
public final class TopicPage extends BasePage {

    GameMainActivity activity;
    TopicFragment fragment;
    TopicFragmentView topicView;
    TopicListAdapter adapter;
    /**
     * Final and filled in place, so every adapter built over it sees updates.
     */
    final List topics = new ArrayList();

    public TopicPage(BaseFragment fragment) {
        this.activity = fragment.mainActivity;
        this.fragment = (TopicFragment) fragment;
    }

    @Override
    public final void init() {
        loadTopics();
    }

    final void loadTopics() {
        // The loading indicator shown here is hidden or cancelled by TopicLoadCallback.
        activity.showLoading();
        new TopicSet(AbstractActivity.getCore()).getTopicSet(new TopicLoadCallback(this));
    }

    @Override
    public final void switchTo(BasePage from, BasePage to) {
        super.switchTo(from, to);
        topicView.setVisibility(View.VISIBLE);
        topicView.slideIn(null);
        // Delay of 200L, where FocusAnimCallback passes 0L.
        activity.showNavigation(200L);
        activity.showTitleBar();
        activity.focusNavigation();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // Each reveal reloads until an answer has arrived.
        if (!hidden && !loaded) {
            loadTopics();
        }
    }
}
