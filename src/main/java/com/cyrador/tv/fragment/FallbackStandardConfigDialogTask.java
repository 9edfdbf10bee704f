/*
 * Runnable that shows a single-button notice dialog on the main activity. Its acknowledge button
 * is wired to FallbackStandardConfigDismissTask.
 */
package com.cyrador.tv.fragment;

import com.cyrador.tv.R;
import com.cyrador.tv.util.DialogUtil;

/**
 * Error-path copy of the standard-config notice, used when the local device match succeeds.
 */
final class FallbackStandardConfigDialogTask implements Runnable {
   
   final SettingsAdapterStateCallback owner;
   
   FallbackStandardConfigDialogTask(SettingsAdapterStateCallback owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      // Reaches mainActivity through the same owner chain as the other fallback tasks, and passes
      // itself as the owner of the dismiss task.
      DialogUtil.showSimpleDialog(owner.owner.owner.mainActivity, R.layout.dialog_layout_1, 
            R.string.standard_config, R.string.i_know, new FallbackStandardConfigDismissTask(this));
   }
}
