package com.cyrador.tv.fragment;

import com.cyrador.tv.animation2.BackKeyListener;

/**
 * Back and menu both close the settings menu.
 */
final class SettingsBackKeyListener extends BackKeyListener {
   
   final SettingsFragment fragment;
   
   SettingsBackKeyListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }
   
   @Override
   public void onPause() {
      fragment.closeMenu();
   }
   
   @Override
   public void onStop() {
      fragment.closeMenu();
   }
}
