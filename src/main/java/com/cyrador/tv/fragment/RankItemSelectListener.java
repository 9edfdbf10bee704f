/*
 * Keeps RankListPresenter in step with list focus. Each valid selection updates the page counter,
 * the presenter's and DownloadController's current item, and the detail panel for that item.
 */
package com.cyrador.tv.fragment;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.widget.ItemSelectedListener;

import java.util.List;

final class RankItemSelectListener implements ItemSelectedListener {

   final RankListPresenter owner;
   final List items;

   RankItemSelectListener(RankListPresenter owner, List<MediaItem> items) {
      this.owner = owner;
      this.items = items;
   }

   @Override
   public void onItemSelected(int position) {
      // A null list or an out-of-range position is ignored. For example, position 0 of 10 items
      // shows page 1 of 10.
      if (items != null && position >= 0 && position < items.size()) {
         owner.listView.setPageNumbers(position + 1, items.size());
         owner.selectedItem = (MediaItem) items.get(position);
         owner.downloadController.currentItem = owner.selectedItem;
         owner.listView.setGameDataForType(owner.selectedItem, 3,
               position + 1);
      }
   }
}
