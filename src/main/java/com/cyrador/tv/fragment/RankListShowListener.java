/*
 * Hands control to the rank game list while the rank page's show animation runs. At the start it
 * builds a fresh RankListAdapter for the page's items and category, wires a GameStateUpdater into
 * DownloadController, and attaches click, select and key listeners to the list view. At the end it
 * hides the rank view and switches to the list presenter.
 */
package com.cyrador.tv.fragment;

import android.animation.Animator;
import android.view.View;

import com.cyrador.core.data.impl.QuickCate;
import com.cyrador.tv.adapter.RankListAdapter;
import com.cyrador.tv.animation2.AnimationEventListener;
import com.cyrador.tv.download.GameStateUpdater;

import java.util.List;

final class RankListShowListener extends AnimationEventListener {
   
   final RankPage owner;
   
   RankListShowListener(RankPage owner) {
      this.owner = owner;
   }
   
   @Override
   public void onAnimationEnd(Animator anim) {
      // INVISIBLE keeps the rank view's layout space while the list presenter takes over.
      owner.rankView.setVisibility(View.INVISIBLE);
      owner.fragment.gameListPresenter.switchTo(owner, owner.fragment.gameListPresenter);
   }
   
   @Override
   public void onAnimationStart(Animator anim) {
      RankListPresenter presenter = owner.fragment.gameListPresenter;
      List items = owner.items;
      QuickCate cate = owner.adapter.getQuickCate();
      com.b.a.f.a(presenter.activity, String.valueOf(cate.getId()));
      presenter.listView.setType(3);
      presenter.adapter = new RankListAdapter(presenter.activity, items, cate, false);
      RankListAdapter.clearCache();
      presenter.adapter.setSelectionMode(true, false);
      presenter.adapter.showProgressBars();
      presenter.adapter.enableBottomMargin();
      GameStateUpdater updater = new GameStateUpdater(presenter.activity, presenter.adapter,
            presenter.listView);
      presenter.downloadController.myGameList = false;
      presenter.downloadController.setAdapter(updater);
      presenter.listView.setAdapter(presenter.adapter);
      presenter.listView.setTitle(cate.getName());
      presenter.listView.setOnItemClickListener(new RankItemClickListener(presenter));
      // The select listener gets the same items list as the adapter, so its positions index the
      // same games.
      presenter.listView.setOnItemSelectedListener(new RankItemSelectListener(presenter, items));
      presenter.listView.setOnKeyDownListener(new RankItemActionListener(presenter));
   }
}
