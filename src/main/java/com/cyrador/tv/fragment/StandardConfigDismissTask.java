/*
 * Empty Runnable used as the standard-config dialog's button action; running it does nothing.
 */
package com.cyrador.tv.fragment;

final class StandardConfigDismissTask implements Runnable {

   final StandardConfigDialogTask owner;

   StandardConfigDismissTask(StandardConfigDialogTask owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
   }

}
