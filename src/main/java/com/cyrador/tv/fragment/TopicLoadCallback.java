/*
 * Response handler for the topic set. On any answer it marks the page loaded and hides the loading
 * indicator. It then copies a non-empty, changed topic list into the page's list, and creates the
 * gallery adapter or updates the existing one.
 */
package com.cyrador.tv.fragment;

import com.android.volley.VolleyError;
import com.cyrador.core.callback.ResponseListener;
import com.cyrador.core.util.ListUtils;
import com.cyrador.tv.adapter.TopicListAdapter;

import java.util.List;

/**
 * Fills the topic gallery. TopicSet answers on the main thread, first from its cache, then from the
 * server.
 */
final class TopicLoadCallback extends ResponseListener {
    final TopicPage page;

    TopicLoadCallback(TopicPage page) {
        this.page = page;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        page.activity.cancelLoading();
    }

    @Override
    public final void onResponse(Object response) {
        List topics = (List) response;
        // Set even when the answer is empty or unchanged, so TopicPage.onHiddenChanged stops
        // reloading after any answer.
        page.loaded = true;
        page.activity.hideLoading();
        if (ListUtils.isEmpty(topics) || ListUtils.isEqualList(page.topics, topics)) {
            return;
        }
        // Contents are replaced in place, because both the gallery adapter and the details adapter
        // are built over this same list object.
        page.topics.clear();
        page.topics.addAll(topics);
        if (page.adapter == null) {
            page.adapter = new TopicListAdapter(page.activity, page.topics, null);
            page.topicView.setAdapter(page.adapter);
        } else {
            page.adapter.setItems(page.topics);
        }
    }
}
