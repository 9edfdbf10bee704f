/*
 * No-op Runnable given to DialogUtil as the notice's acknowledge action. It keeps its dialog task
 * as owner but runs nothing.
 */
package com.cyrador.tv.fragment;

/**
 * Acknowledge action for the error-path notice. Dismissing needs no further work.
 */
final class FallbackStandardConfigDismissTask implements Runnable {

   final FallbackStandardConfigDialogTask owner;

   FallbackStandardConfigDismissTask(FallbackStandardConfigDialogTask owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
   }

}
