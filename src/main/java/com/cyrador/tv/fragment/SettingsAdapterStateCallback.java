/*
 * Handles the answer to the adapter-state request sent from the settings list. A response picks
 * one of three dialogs or screens: standard config, user config, or neither. An error falls back
 * on local checks of the device and the saved handle config. Each path posts its UI work with
 * runOnUiThread and sets the click listener idle again, so another request can start.
 */
package com.cyrador.tv.fragment;

import android.app.Activity;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.cyrador.core.data.impl.AdapterState;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.AppPreferences;
import com.cyrador.tv.animation2.NetworkErrorListener;

import java.util.HashMap;

final class SettingsAdapterStateCallback extends NetworkErrorListener {
   
   final SettingsItemClickListener owner;
   final KeyEvent event;
   
   SettingsAdapterStateCallback(SettingsItemClickListener owner, Activity activity, KeyEvent event) {
      super(activity);
      this.owner = owner;
      this.event = event;
   }
   
   @Override
   public void onErrorResponse(com.android.volley.VolleyError error) {
      Logger.verbose("getAdapterState, error = " + error);
      AppPreferences preferences = AppPreferences.getInstance();
      // A null saved config sends the fallback to the adapter-screen task instead of the tip
      // dialog.
      String config = preferences.handleConfig;
      int deviceId = event.getDeviceId();
      // A device the system no longer knows has no name, vendor or product.
      InputDevice inputDevice = InputDevice.getDevice(deviceId);
      String deviceName = inputDevice == null ? null : inputDevice.getName();
      // Vendor is element 0 and product is element 1 of the returned array; a null array gives
      // empty strings for both.
      String[] proVendor = com.calnovex.vmousesdk.mouse.device.InputDeviceMonitor.getInstance().getDeviceInfo(deviceId);
      String vendor = proVendor == null ? "" : proVendor[0];
      String product = proVendor == null ? "" : proVendor[1];
      HashMap<String, String> device = new HashMap<String, String>();
      device.put("vendor", vendor);
      device.put("product", product);
      device.put("deviceName", deviceName);
      // Either device check on the map leads to the standard-config fallback, before the saved
      // config is looked at.
      if (SettingsFragment.isXboxController(device) || SettingsFragment.isAliTvVirtualGamepad(device)) {
         owner.owner.mainActivity.runOnUiThread(new FallbackStandardConfigDialogTask(this));
         owner.idle = true;
      } else {
         if (config == null) {
            owner.owner.mainActivity.runOnUiThread(new FallbackAdapterStateHandleTask(this));
            owner.idle = true;
         } else {
            owner.owner.mainActivity.runOnUiThread(new FallbackAdapterTipDialogTask(this));
            owner.idle = true;
         }
      }
   }
   
   @Override
   public void onResponse(Object response) {
      AdapterState adapter = (AdapterState) response;
      // A null response shows nothing but still resets idle.
      if (adapter != null) {
         if (adapter.isStandardConfig()) {
            owner.owner.mainActivity.runOnUiThread(new StandardConfigDialogTask(this));
         } else if (adapter.isUserConfig()) {
            owner.owner.mainActivity.runOnUiThread(new AdapterTipDialogTask(this));
         } else {
            owner.owner.mainActivity.runOnUiThread(new AdapterStateHandleTask(this));
         }
      }
      owner.idle = true;
   }
}
