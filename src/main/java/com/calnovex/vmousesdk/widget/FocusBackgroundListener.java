/*
 * Swaps a view's background between the focused and the unfocused drawable whenever its focus
 * changes, so the button shows its current state.
 */
package com.calnovex.vmousesdk.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class FocusBackgroundListener implements View.OnFocusChangeListener
{
	final Object dialog;
	final Drawable unfocusedBackground;
	final Drawable focusedBackground;
	
	public FocusBackgroundListener(Object dialog, Drawable focusedBackground, Drawable unfocusedBackground)
	{
		this.dialog = dialog;
		this.focusedBackground = focusedBackground;
		this.unfocusedBackground = unfocusedBackground;
	}
	
	@Override
	public final void onFocusChange(final View v, final boolean hasFocus)
	{
		if (hasFocus)
			v.setBackgroundDrawable(focusedBackground);
		else
			v.setBackgroundDrawable(unfocusedBackground);
	}
}
