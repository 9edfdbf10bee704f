/*
 * Key listener whose two overridden KeyDownAdapter callbacks both call TopicDetailPage.release,
 * which hides the details and switches back to the topic page.
 */
package com.cyrador.tv.fragment;

import com.cyrador.tv.animation2.KeyDownAdapter;

/**
 * BACK or MENU on the topic details goes back to the topic gallery.
 */
final class TopicBriefKeyListener extends KeyDownAdapter {
    final TopicDetailPage details;

    TopicBriefKeyListener(TopicDetailPage details) {
        this.details = details;
    }

    @Override
    public final void onPause() {
        details.release();
    }

    @Override
    public final void onStop() {
        details.release();
    }
}
