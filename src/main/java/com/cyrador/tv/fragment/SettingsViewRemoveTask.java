/*
 * Takes the finished speed-up view out of SettingsFragment's root view and clears speedUpShowing,
 * so the settings item can start it again.
 */
package com.cyrador.tv.fragment;

final class SettingsViewRemoveTask implements Runnable {
   
   final SettingsViewRemoveListener owner;
   
   SettingsViewRemoveTask(SettingsViewRemoveListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      owner.owner.owner.rootView.removeView(owner.view);
      owner.owner.owner.speedUpShowing = false;
   }
   
}
