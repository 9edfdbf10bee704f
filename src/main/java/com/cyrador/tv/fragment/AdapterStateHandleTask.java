/*
 * Opens HandleAdapterActivity with a "tips" extra of "fromSettings" and a slide-left transition.
 * SettingsAdapterStateCallback posts it when the reported adapter state is neither standard nor
 * user config.
 */
package com.cyrador.tv.fragment;

import android.os.Bundle;

import com.cyrador.tv.R;
import com.cyrador.tv.activity.HandleAdapterActivity;
import com.cyrador.tv.util.ActivityNavigator;

final class AdapterStateHandleTask implements Runnable {

   final SettingsAdapterStateCallback owner;

   AdapterStateHandleTask(SettingsAdapterStateCallback owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      Bundle args = new Bundle();
      args.putString("tips", "fromSettings");
      // The activity is reached through the callback, then the click listener, then
      // SettingsFragment.
      ActivityNavigator.start(owner.owner.owner.mainActivity,
            HandleAdapterActivity.class, args, R.anim.slide_to_left_from_width_minus,
            R.anim.slide_to_left_from_0);
   }
}
