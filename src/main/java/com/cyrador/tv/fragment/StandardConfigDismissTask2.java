package com.cyrador.tv.fragment;

/**
 * Acknowledge action for the error-path notice. Dismissing needs no further work.
 */
final class StandardConfigDismissTask2 implements Runnable {

   final StandardConfigDialogTask2 owner;

   StandardConfigDismissTask2(StandardConfigDialogTask2 owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
   }

}
