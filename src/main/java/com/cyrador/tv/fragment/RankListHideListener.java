/*
 * Once the animation it listens to ends, shows the activity's navigation with zero delay, shows
 * the title bar and gives navigation the focus.
 */
package com.cyrador.tv.fragment;

import android.animation.Animator;

import com.cyrador.tv.animation2.AnimationEventListener;

final class RankListHideListener extends AnimationEventListener {
   
   final RankPage owner;
   
   RankListHideListener(RankPage owner) {
      this.owner = owner;
   }
   
   @Override
   public final void onAnimationEnd(Animator anim) {
      owner.activity.showNavigation(0L);
      owner.activity.showTitleBar();
      owner.activity.focusNavigation();
   }
}
