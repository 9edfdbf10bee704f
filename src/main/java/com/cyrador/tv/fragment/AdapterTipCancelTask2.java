package com.cyrador.tv.fragment;

/**
 * Negative choice of the error-path tip dialog. It leaves everything as it is.
 */
final class AdapterTipCancelTask2 implements Runnable {

   final AdapterTipDialogTask2 owner;

   AdapterTipCancelTask2(AdapterTipDialogTask2 owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
   }
}
