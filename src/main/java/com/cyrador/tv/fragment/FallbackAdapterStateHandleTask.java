/*
 * Runnable that opens HandleAdapterActivity with a slide transition. It reaches the main activity
 * through the chain of owner fields that starts at its callback.
 */
package com.cyrador.tv.fragment;

import android.os.Bundle;

import com.cyrador.tv.R;
import com.cyrador.tv.activity.HandleAdapterActivity;
import com.cyrador.tv.util.ActivityNavigator;

/**
 * Error-path route to the adapter screen, used when the device is unmatched and no config is
 * saved. The extra tips is set to "fromSettings".
 */
final class FallbackAdapterStateHandleTask implements Runnable {

   final SettingsAdapterStateCallback owner;

   FallbackAdapterStateHandleTask(SettingsAdapterStateCallback owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      Bundle args = new Bundle();
      // Same key and value as in FallbackAdapterTipReTask, so either route passes the adapter
      // screen the same extra.
      args.putString("tips", "fromSettings");
      // ActivityNavigator applies the two slide animations right after startActivity.
      ActivityNavigator.start(owner.owner.owner.mainActivity,
            HandleAdapterActivity.class, args, R.anim.slide_to_left_from_width_minus,
            R.anim.slide_to_left_from_0);
   }
}
