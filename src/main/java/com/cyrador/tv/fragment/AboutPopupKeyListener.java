/*
 * Holds the settings fragment and reads its aboutPopup field at each key press, so a popup created
 * after this listener is still closed.
 */
package com.cyrador.tv.fragment;

import android.view.KeyEvent;
import android.view.View;

final class AboutPopupKeyListener implements View.OnKeyListener {
   
   final SettingsFragment fragment;
   
   AboutPopupKeyListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }
   
   @Override
   public boolean onKey(View v, int keyCode, KeyEvent event) {
      // Any key-down closes the about popup if it is showing. All keys are consumed, even when no
      // popup is showing.
      if (event.getAction() == KeyEvent.ACTION_DOWN && null != fragment.aboutPopup 
            && fragment.aboutPopup.isShowing()) {
         fragment.aboutPopup.dismiss();
      }
      return true;
   }
}
