/*
 * Receives the topic fetched from the detail screen's topic link. It opens that topic, closes the
 * detail screen and sets the slide transition for the switch.
 */
package com.cyrador.tv.activity;

import com.cyrador.core.callback.ResponseListener;
import com.cyrador.core.data.impl.TopicItem;
import com.cyrador.tv.R;

final class TopicCallback extends ResponseListener {
    final OperateClickListener listener;

    TopicCallback(OperateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(Object response) {
        TopicItem item = (TopicItem) response;
        // The topic screen is opened before finish, and overridePendingTransition comes after
        // both, because Android applies that call to the start or finish that just preceded it.
        this.listener.activity.openTopic(item);
        this.listener.activity.finish();
        this.listener.activity.self.overridePendingTransition(R.anim.slide_to_right_from_width, R.anim.slide_to_right_from_0);
    }
}
