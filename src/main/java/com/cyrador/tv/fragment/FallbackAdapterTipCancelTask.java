/*
 * No-op Runnable given to DialogUtil as the tip dialog's negative action, so choosing that button
 * runs no code of its own.
 */
package com.cyrador.tv.fragment;

/**
 * Negative choice of the error-path tip dialog. It leaves everything as it is.
 */
final class FallbackAdapterTipCancelTask implements Runnable {

   final FallbackAdapterTipDialogTask owner;

   FallbackAdapterTipCancelTask(FallbackAdapterTipDialogTask owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
   }
}
