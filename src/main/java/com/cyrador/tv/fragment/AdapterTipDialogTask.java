/*
 * Shows a confirm dialog on the main activity with the adapter tip text and two button labels.
 * AdapterTipCancelTask and AdapterTipReTask are its two actions, and the latter reopens the
 * adapter screen.
 */
package com.cyrador.tv.fragment;

import com.cyrador.tv.R;
import com.cyrador.tv.util.DialogUtil;

final class AdapterTipDialogTask implements Runnable {

   final SettingsAdapterStateCallback owner;

   AdapterTipDialogTask(SettingsAdapterStateCallback owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      DialogUtil.showConfirmDialog(owner.owner.owner.mainActivity, R.layout.dialog_layout_2,
            R.string.if_adpater_tip, R.string.no_adapter, R.string.re_adapter, new AdapterTipCancelTask(
                  this), new AdapterTipReTask(this));
   }
}
