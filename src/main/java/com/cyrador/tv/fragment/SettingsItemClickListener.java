/*
 * Dispatches clicks on the settings list by position. Position 0 checks the controller behind the
 * click's key event and, if one is watched, asks the data layer for its adapter state through
 * SettingsAdapterStateCallback. Positions 1 and 3 open the uninstall and update-check screens, and
 * 2 plays the speed-up view. Positions 4 to 6 show the feedback, about and disclaimer popups
 * beside the row.
 */
package com.cyrador.tv.fragment;

import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;

import com.cyrador.core.log.Logger;
import com.cyrador.tv.AppPreferences;
import com.cyrador.tv.R;
import com.cyrador.tv.activity.GameCheckUpdateActivity;
import com.cyrador.tv.activity.GameUninstallListActivtiy;
import com.cyrador.tv.clean.opengl2.SpeedUpView;
import com.cyrador.tv.download.JoystickManager;
import com.cyrador.tv.download.MediaDataFacade;
import com.cyrador.tv.util.ActivityNavigator;
import com.cyrador.tv.widget.DialogBuilder;
import com.cyrador.tv.widget.ItemClickListener;

final class SettingsItemClickListener implements ItemClickListener {
   
   final SettingsFragment owner;
   /**
    * False while an adapter-state request is pending; the callback, or the no-handle-event dialog
    * path, sets it back to true.
    */
   boolean idle;
   
   SettingsItemClickListener(SettingsFragment owner) {
      this.owner = owner;
      idle = true;
   }
   
    @Override
    public final void onItemClick(final View view, int position) {
       switch (position) {
          case 0:
             // A second click while a request is pending does nothing, and a missing key event
             // leaves idle true.
             if (idle) {
                KeyEvent event = (KeyEvent) view.getTag(R.id.tag_keyevent);
                Logger.verbose("get event  = " + event);
                if (null != event) {
                   idle = false;
                   // A game-controller source with the preference enabled turns the preference off
                   // and makes this event's device the joystick device.
                   boolean selected = SettingsFragment.isGameControllerSource(event.getSource());
                   AppPreferences preferences = AppPreferences.getInstance();
                   if (selected && preferences.enabled) {
                      preferences.setEnabled(false);
                      JoystickManager.getInstance(owner.mainActivity).setDevice(event.getDevice());
                   }
                   boolean enable = preferences.enabled;
                   InputDevice dev = JoystickManager.getInstance(owner.mainActivity).watcher.getDevice();
                   // Still enabled means the click came from a non-controller source, and a null
                   // watched device means there is nothing to query. Both cases show the
                   // no-handle-event dialog and end the attempt.
                   if (enable || dev == null) {
                      DialogBuilder builder = new DialogBuilder(owner.mainActivity);
                      builder.cancelable = true;
                      builder.setMessage(R.string.no_handle_event).create(R.layout.dialog_layout).show();
                      idle = true;
                   } else {
                      // idle stays false until SettingsAdapterStateCallback answers.
                      MediaDataFacade.getInstance().dataManager.getAdapterState(dev.getId(), 
                            new SettingsAdapterStateCallback(this, owner.mainActivity, event));
                   }
                }
             }
             break;
          case 1:
             ActivityNavigator.start(owner.mainActivity, GameUninstallListActivtiy.class, null,
                   R.anim.slide_to_left_from_width_minus, R.anim.slide_to_left_from_0);
             break;
          case 2:
             // speedUpShowing stops a second view being stacked; SettingsViewRemoveTask clears it
             // once the animation finishes.
             if (!owner.speedUpShowing) {
                owner.speedUpShowing = true;
                SpeedUpView speedUpView = new SpeedUpView(owner.mainActivity, false);
                owner.rootView.addView(speedUpView);
                speedUpView.setAnimationListener(new SettingsViewRemoveListener(this, speedUpView));
             }
             break;
          case 3:
             ActivityNavigator.start(owner.mainActivity, GameCheckUpdateActivity.class, null,
                   R.anim.slide_to_left_from_width_minus, R.anim.slide_to_left_from_0);
             break;
          case 4:
             int[] feedbackLocation = new int[2];
             view.getLocationOnScreen(feedbackLocation);
             // Places the popup's left edge dp_18 past the row's right edge and dp_46 below its
             // top. A row at x=100 that is 200 px wide gives 300 plus dp_18.
             owner.feedbackPopup.showAtLocation(view, Gravity.NO_GRAVITY, feedbackLocation[0] + view.getWidth()
                   + owner.getResources().getDimensionPixelOffset(R.dimen.dp_18), feedbackLocation[1]
                   + owner.getResources().getDimensionPixelOffset(R.dimen.dp_46));
             break;
          case 5:
             int[] aboutLocation = new int[2];
             view.getLocationOnScreen(aboutLocation);
             // Same placement rule as the feedback popup.
             owner.aboutPopup.showAtLocation(view, Gravity.NO_GRAVITY, aboutLocation[0] + view.getWidth()
                   + owner.getResources().getDimensionPixelOffset(R.dimen.dp_18), aboutLocation[1]
                   + (int) owner.getResources().getDimension(R.dimen.dp_46));
             break;
          case 6:
             int[] disclaimerLocation = new int[2];
             view.getLocationOnScreen(disclaimerLocation);
             owner.disclaimerPopup.showAtLocation(view, Gravity.NO_GRAVITY, disclaimerLocation[0] + view.getWidth()
                   + owner.getResources().getDimensionPixelOffset(R.dimen.dp_18), disclaimerLocation[1]
                   + (int) owner.getResources().getDimension(R.dimen.dp_46));
             break;
       }
    }
}
