package com.cyrador.tv.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.cyrador.core.data.MediaItem;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.animation2.DownloadAdapter;

/**
 * Forwards download results to the presenter's controller.
 */
final class DownloadCallback extends DownloadAdapter {

    /**
     * The controller and current item are read from this helper each time a callback fires, not
     * when the callback is created.
     */
    final HomeListPresenter presenter;

    DownloadCallback(HomeListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * An error happened during the download.
     * @param exception the exception of downloading
     * @param message the desc message of exception
     */
    @Override
    public final void onError(MediaItem item, HttpException exception, String message) {
        Logger.verbose("on failure");
        // With no controller set, a failure is only logged and otherwise dropped.
        if (presenter.controller != null) {
            presenter.controller.onDownloadFailed(presenter.currentItem, item);
        }
    }

    /**
     * The download finished.
     */
    @Override
    public final void onSuccess(MediaItem item, ResponseInfo responseInfo) {
        // Same null guard as onError: a finish arriving while no controller is set is ignored
        // instead of throwing.
        if (presenter.controller != null) {
            presenter.controller.onInstalling(presenter.currentItem, item);
        }
    }
}
