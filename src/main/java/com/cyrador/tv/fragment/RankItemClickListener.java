/*
 * Opens GameDetailActivity for the rank list's current selection on click. The clicked position is
 * ignored: the item comes from RankListPresenter.selectedItem, which RankItemSelectListener keeps
 * in step with focus, and it reaches the detail screen through the shared selection state.
 */
package com.cyrador.tv.fragment;

import android.os.Bundle;
import android.view.View;

import com.cyrador.tv.R;
import com.cyrador.tv.activity.AbstractActivity;
import com.cyrador.tv.activity.GameDetailActivity;
import com.cyrador.tv.util.ActivityNavigator;
import com.cyrador.tv.widget.ItemClickListener;

final class RankItemClickListener implements ItemClickListener {
   
   final RankListPresenter owner;
   
   RankItemClickListener(RankListPresenter owner) {
      this.owner = owner;
   }

   @Override
   public void onItemClick(View view, int position) {
      Bundle bundle = new Bundle();
      AbstractActivity.getSelectionState().selectedItem = owner.selectedItem;
      ActivityNavigator.start(owner.activity, GameDetailActivity.class, bundle,
            R.anim.slide_to_left_from_width_minus, R.anim.slide_to_left_from_0);
   }
}
