/*
 * Empty Runnable given to the adapter-tip confirm dialog as one of its actions; running it does
 * nothing.
 */
package com.cyrador.tv.fragment;

final class AdapterTipCancelTask implements Runnable {

   final AdapterTipDialogTask owner;

   AdapterTipCancelTask(AdapterTipDialogTask owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
   }
}
