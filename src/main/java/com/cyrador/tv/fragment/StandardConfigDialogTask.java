/*
 * Shows a one-button dialog with the standard_config message and an i_know label, with
 * StandardConfigDismissTask as its action. It is posted when the reported state is standard
 * config.
 */
package com.cyrador.tv.fragment;

import com.cyrador.tv.R;
import com.cyrador.tv.util.DialogUtil;

final class StandardConfigDialogTask implements Runnable {
   
   final SettingsAdapterStateCallback owner;
   
   StandardConfigDialogTask(SettingsAdapterStateCallback owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      DialogUtil.showSimpleDialog(owner.owner.owner.mainActivity, R.layout.dialog_layout_1, 
            R.string.standard_config, R.string.i_know, new StandardConfigDismissTask(this));
   }
}
