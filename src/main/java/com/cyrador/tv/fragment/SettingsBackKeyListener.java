/*
 * Key listener that maps both KeyDownAdapter callbacks it overrides, onPause and onStop, to
 * SettingsFragment.closeMenu.
 */
package com.cyrador.tv.fragment;

import com.cyrador.tv.animation2.KeyDownAdapter;

/**
 * Back and menu both close the settings menu.
 */
final class SettingsBackKeyListener extends KeyDownAdapter {
   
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
