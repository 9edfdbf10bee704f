/*
 * When run, detaches holder.view from holder.container; both come from the HomeViewRemoveListener
 * given at construction.
 */
package com.cyrador.tv.fragment;

final class RemoveViewTask implements Runnable {

    final HomeViewRemoveListener holder;

    RemoveViewTask(HomeViewRemoveListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.container.removeView(holder.view);
    }
}
