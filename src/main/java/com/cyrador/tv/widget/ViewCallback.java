/*
 * Base callback: subclasses must implement onComplete, and onResult is an optional no-op.
 */
package com.cyrador.tv.widget;

import com.cyrador.tv.adapter.GameListAdapter;

public abstract class ViewCallback {
	public abstract void onComplete();

	public void onResult(final int resultCode, final GameListAdapter gameListAdapter) {
	}
}
