/*
 * Runnable for the tip dialog's positive button. It builds the extras and starts
 * HandleAdapterActivity with the slide transition.
 */
package com.cyrador.tv.fragment;

import android.os.Bundle;

import com.cyrador.tv.R;
import com.cyrador.tv.activity.HandleAdapterActivity;
import com.cyrador.tv.util.ActivityNavigator;

/**
 * Positive choice of the error-path tip dialog. It opens the adapter screen with tips set to
 * "fromSettings".
 */
final class FallbackAdapterTipReTask implements Runnable {

   final FallbackAdapterTipDialogTask owner;

   FallbackAdapterTipReTask(FallbackAdapterTipDialogTask owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      Bundle args = new Bundle();
      args.putString("tips", "fromSettings");
      // The chain is one hop longer than in FallbackAdapterStateHandleTask, because this task
      // hangs off the dialog task rather than off the callback directly.
      ActivityNavigator.start(owner.owner.owner.owner.mainActivity,
            HandleAdapterActivity.class, args, R.anim.slide_to_left_from_width_minus,
            R.anim.slide_to_left_from_0);
   }
}
