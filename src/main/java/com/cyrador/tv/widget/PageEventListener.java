/*
 * A pair of callbacks, one for the start of a page and one for its end.
 */
package com.cyrador.tv.widget;

public interface PageEventListener {
	void onPageStart();
	
	void onPageEnd();
}
