/*
 * Process-wide singleton holding public, mutable selection fields: the current media item and
 * topic, plus selection, focus and enabled flags.
 */
package com.cyrador.tv;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.data.impl.TopicItem;

public class SelectionState {

	private static SelectionState instance;
	public boolean enabled = true;
	public MediaItem selectedItem;
	public boolean selected;
	public boolean noFocus;
	public TopicItem selectedTopic;

	public static SelectionState getInstance() {
		synchronized (SelectionState.class) {
			if (instance == null) {
				return instance = new SelectionState();
			}
		}
		return instance;
	}

	private SelectionState() {

	}

}
