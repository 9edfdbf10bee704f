/*
 * Focus listener for one topic row that hides the row's mask while the row has focus and shows it
 * again when focus leaves.
 */
package com.cyrador.tv.adapter;

import android.view.View;

final class TopicFocusListener implements View.OnFocusChangeListener

{

    final TopicListAdapter owner;

    final TopicViewHolder holder;

    TopicFocusListener(TopicListAdapter topicListAdapter,
                       TopicViewHolder topicviewholder) {
        owner = topicListAdapter;
        holder = topicviewholder;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            holder.mask.setVisibility(View.INVISIBLE);
        } else {
            holder.mask.setVisibility(View.VISIBLE);
        }
    }


}
