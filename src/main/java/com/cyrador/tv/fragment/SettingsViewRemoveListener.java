/*
 * When the speed-up view's animation finishes, posts SettingsViewRemoveTask to the UI thread,
 * because removing a view from the root layout is view work that belongs on that thread.
 */
package com.cyrador.tv.fragment;

import com.cyrador.tv.clean.opengl2.AnimationListener;
import com.cyrador.tv.clean.opengl2.SpeedUpView;

final class SettingsViewRemoveListener implements AnimationListener {
   
   final SettingsItemClickListener owner;
   final SpeedUpView view;
   
   SettingsViewRemoveListener(SettingsItemClickListener owner, SpeedUpView view) {
      this.owner = owner;
      this.view = view;
   }
   
   @Override
   public void onFinished() {
      owner.owner.mainActivity.runOnUiThread(new SettingsViewRemoveTask(this));
   }
}
