/*
 * Forwards download results from the queue to DownloadController for the rank list. A failure
 * becomes onDownloadFailed and a success becomes onInstalling, each paired with the presenter's
 * currently selected item.
 */
package com.cyrador.tv.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.animation2.DownloadAdapter;

final class RankDownloadListener extends DownloadAdapter {
   
   final RankListPresenter owner;
   
   RankDownloadListener(RankListPresenter owner) {
      this.owner = owner;
   }
   
   @Override
   public void onError(MediaItem item, HttpException error, String msg) {
      // Events that arrive while the presenter is hidden, or before it has a controller, are
      // dropped.
      if (!owner.hidden && owner.downloadController != null)
         owner.downloadController.onDownloadFailed(owner.selectedItem, item);
   }
   
   @Override
   public void onSuccess(MediaItem item, ResponseInfo response) {
      if (!owner.hidden && owner.downloadController != null)
         owner.downloadController.onInstalling(owner.selectedItem, item);
   }
}
