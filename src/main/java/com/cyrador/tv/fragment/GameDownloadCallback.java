/*
 * Relays the download outcome for one item to the presenter's download controller, along with the
 * presenter's currentItem.
 */
package com.cyrador.tv.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.animation2.DownloadAdapter;

/**
 * Forwards download results to downloadController and ignores them while the page is hidden or
 * downloadController is null.
 */
final class GameDownloadCallback extends DownloadAdapter {

    final GameListPresenter presenter;

    GameDownloadCallback(GameListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onError(MediaItem item, HttpException exception, String message) {
        // A failure is reported with both the focused item and the item that failed. Nothing is
        // queued, so events that arrive while the page is hidden are dropped.
        if (!presenter.hidden && presenter.downloadController != null) {
            presenter.downloadController.onDownloadFailed(presenter.currentItem, item);
        }
    }

    @Override
    public final void onSuccess(MediaItem item, ResponseInfo info) {
        // A successful download is reported as installing, not installed. The later package-added
        // broadcast goes through PackageChangeListener instead.
        if (!presenter.hidden && presenter.downloadController != null) {
            presenter.downloadController.onInstalling(presenter.currentItem, item);
        }
    }
}
