/*
 * Key listener for the settings fragment's disclaimer popup. It closes the popup on most key
 * presses but lets up and down pass through.
 */
package com.cyrador.tv.fragment;

import android.view.KeyEvent;
import android.view.View;

final class DisclaimerPopupKeyListener implements View.OnKeyListener {
   
   /**
    * The popup is read through this reference on every key, so the listener sees whatever popup
    * the fragment holds at that moment.
    */
   final SettingsFragment fragment;
   
   DisclaimerPopupKeyListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }
   
   @Override
   public final boolean onKey(View v, int keyCode, KeyEvent event) {
      // While the disclaimer is showing, up and down return false so they reach its content, and
      // any other key-down closes it. Every other key is consumed.
      if (event.getAction() == KeyEvent.ACTION_DOWN && null != fragment.disclaimerPopup 
            && fragment.disclaimerPopup.isShowing()) {
         if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_DOWN
               && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_UP) {
            // After dismissing, control falls through to return true, so the key that closed the
            // popup goes no further.
            fragment.disclaimerPopup.dismiss();
         } else {
            return false;
         }
      }
      return true;
   }
}
