/*
 * Closes the topic screen on both of the key adapter's onStop and onPause callbacks with a
 * slide-right exit. onPause also logs the back key.
 */
package com.cyrador.tv.activity;

import com.cyrador.core.log.Logger;
import com.cyrador.tv.R;
import com.cyrador.tv.animation2.KeyDownAdapter;

final class TopicBackListener extends KeyDownAdapter {

    final TopicActivity activity;

    TopicBackListener(TopicActivity topicactivity) {
        activity = topicactivity;
    }

    @Override
    public final void onStop() {
        activity.finish();
        // This uses the same transition as ActivityExitCallback and is set right after finish so
        // it replaces the default exit.
        activity.self.overridePendingTransition(R.anim.slide_to_right_from_width,
                R.anim.slide_to_right_from_0);
    }

    @Override
    public final void onPause() {
        Logger.verbose("on key back");
        activity.finish();
        activity.self.overridePendingTransition(R.anim.slide_to_right_from_width,
                R.anim.slide_to_right_from_0);
    }
}
