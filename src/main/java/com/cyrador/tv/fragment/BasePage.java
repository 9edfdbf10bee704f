/*
 * Base for the pages held by fragments: it keeps a hidden flag and a loaded flag that subclasses
 * read. It also logs lifecycle calls; the resume and hidden-change logs appear only when verbose
 * logging is on, either by flag or by the "Mgame:info" log tag.
 */
package com.cyrador.tv.fragment;

import android.util.Log;

import com.cyrador.core.log.Logger;

public abstract class BasePage {
	protected boolean hidden;
	protected boolean loaded;
	
	public void init() {
		hidden = false;
	}
	
	public void onPause() {
		Logger.verbose("onPause");
	}
	
	public void onResume() {
		if (Logger.verboseEnabled || Log.isLoggable("Mgame:info", Log.VERBOSE)) {
			Logger.verbose("onResume");
		}
	}
	
	/**
	 * Sets the flags on the two given pages, not on this one; both subclasses call this first and
	 * then make their own view changes.
	 */
	public void switchTo(BasePage from, BasePage to) {
		from.hidden = true;
		to.hidden = false;
	}
	
	public void onHiddenChanged(boolean hidden) {
		this.hidden = hidden;
		if (Logger.verboseEnabled || Log.isLoggable("Mgame:info", Log.VERBOSE)) {
			Logger.verbose("onHiddenChanged hidden " + hidden);
		}
	}
}
