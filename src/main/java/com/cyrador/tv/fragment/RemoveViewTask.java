package com.cyrador.tv.fragment;

/**
 * Removes holder.view from holder.container when run.
 */
final class RemoveViewTask implements Runnable {

    final SettingsRemoveViewCallback holder;

    RemoveViewTask(SettingsRemoveViewCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.container.removeView(holder.view);
    }
}
