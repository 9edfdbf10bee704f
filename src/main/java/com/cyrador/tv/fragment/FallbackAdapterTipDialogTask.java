/*
 * Runnable that shows a two-button confirm dialog on the main activity. The cancel choice is wired
 * to a no-op task and the re-adapt choice to a task that opens the adapter screen.
 */
package com.cyrador.tv.fragment;

import com.cyrador.tv.R;
import com.cyrador.tv.util.DialogUtil;

/**
 * Error-path tip dialog, used when the device is unmatched but a config is saved.
 */
final class FallbackAdapterTipDialogTask implements Runnable {

   final SettingsAdapterStateCallback owner;

   FallbackAdapterTipDialogTask(SettingsAdapterStateCallback owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      // Both button tasks get this object as their owner, which is how FallbackAdapterTipReTask
      // later reaches the activity.
      DialogUtil.showConfirmDialog(owner.owner.owner.mainActivity, R.layout.dialog_layout_2,
            R.string.if_adpater_tip, R.string.no_adapter, R.string.re_adapter, new FallbackAdapterTipCancelTask(
                  this), new FallbackAdapterTipReTask(this));
   }
}
