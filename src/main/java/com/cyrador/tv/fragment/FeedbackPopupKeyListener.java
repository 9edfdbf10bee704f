/*
 * Key listener for the settings fragment's feedback popup. Unlike the disclaimer listener, it
 * makes no exception for up and down, so any key-down closes the popup.
 */
package com.cyrador.tv.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.cyrador.core.log.Logger;

final class FeedbackPopupKeyListener implements View.OnKeyListener {
   
   final SettingsFragment fragment;
   
   FeedbackPopupKeyListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }
   
   /**
    * Any key-down closes the feedback popup if it is showing. Returning true consumes every key,
    * including key-ups and keys pressed when no popup is shown.
    */
   @Override
   public final boolean onKey(View v, int keyCode, KeyEvent event) {
      // Every event is logged before any check, key-ups and events arriving with no popup
      // included.
      Logger.debug("keycode = " + keyCode);
      if (event.getAction() == KeyEvent.ACTION_DOWN && null != fragment.feedbackPopup
            && fragment.feedbackPopup.isShowing()) {
         fragment.feedbackPopup.dismiss();
      }
      return true;
   }
}
