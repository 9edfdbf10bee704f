/*
 * Receives a reset notice and the position of each item gaining or losing focus.
 */
package com.cyrador.tv.widget;

public interface GalleryEventListener {
	void onReset();

	void onItemFocused(int position);

	void onItemBlurred(int position);
}
