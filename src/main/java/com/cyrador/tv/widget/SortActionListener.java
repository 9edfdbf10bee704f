/*
 * Callbacks for entering a category's list and for going back to the top.
 */
package com.cyrador.tv.widget;

public interface SortActionListener {
	void onEnterList();
	void onBackToTop();
}
