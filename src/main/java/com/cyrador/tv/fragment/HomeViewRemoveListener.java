/*
 * Animation listener that keeps a container and a SpeedUpView for RemoveViewTask, which receives
 * this listener and reads them through it.
 */
package com.cyrador.tv.fragment;

import android.view.ViewGroup;

import com.cyrador.tv.clean.opengl2.AnimationListener;
import com.cyrador.tv.clean.opengl2.SpeedUpView;

/**
 * Home page version of the removal listener. It keeps the container and view, then posts
 * RemoveViewTask to the home activity's UI thread when the animation finishes.
 */
final class HomeViewRemoveListener implements AnimationListener {
   
   final HomePage owner;
   final ViewGroup container;
   final SpeedUpView view;
   
   HomeViewRemoveListener(HomePage owner, ViewGroup container, SpeedUpView view) {
      this.owner = owner;
      this.container = container;
      this.view = view;
   }
   
   @Override
   public void onFinished() {
      // Posting keeps the view removal on the UI thread, whatever thread calls onFinished.
      owner.activity.runOnUiThread(new RemoveViewTask(this));
   }
}
