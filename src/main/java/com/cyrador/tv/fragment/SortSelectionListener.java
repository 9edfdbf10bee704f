/*
 * Keeps the sort adapter's focus in step with the gallery position, doing nothing until
 * sortAdapter exists. If the new or old position (when not -1) has a cached adapter, the shared
 * SortGalleryAdapter cache is cleared, once per matching position.
 */
package com.cyrador.tv.fragment;

import com.cyrador.tv.adapter.SortGalleryAdapter;
import com.cyrador.tv.widget.PositionChangeListener;

final class SortSelectionListener implements PositionChangeListener {

    final SortPresenter presenter;

    SortSelectionListener(SortPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onPositionChanged(int newPosition, int oldPosition) {
        if (presenter.sortAdapter != null) {
            if (newPosition != -1
                    && presenter.sortAdapter.getCachedAdapter(newPosition) != null) {
                SortGalleryAdapter.clearCache();
            }
            if (oldPosition != -1
                    && presenter.sortAdapter.getCachedAdapter(oldPosition) != null) {
                SortGalleryAdapter.clearCache();
            }
            presenter.sortAdapter.updateFocus(newPosition);
        }
    }
}
