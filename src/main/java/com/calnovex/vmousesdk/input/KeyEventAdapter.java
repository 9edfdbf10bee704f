/*
 * Rewrites key events by building a copy with a new key code and that code's scan code, while
 * keeping the times, action, repeat count, meta state, device, flags and source. adapt first looks
 * for a per-key "adapterkey" in the configuration and falls back to convert's gamepad-to-UI
 * mapping. Because adapt reads VMouseController.instance, init must have run first.
 */
package com.calnovex.vmousesdk.input;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.input.keymap.KeyCodeTable;

/**
 * Key rewriting for the older screens, which dispatch keys themselves instead of through
 * KeyEventDispatcher.
 */
public final class KeyEventAdapter {

	/**
	 * Loads the key configuration (TouchKey.json) the rewrites read.
	 */
	public static void init(Activity activity) {
		VMouseController.ensureInstance(activity);
	}

	public static void attach(Activity activity) {
		// Attaching does nothing beyond loading the configuration.
		init(activity);
	}

	/**
	 * With toUiKey, a gamepad button becomes its UI key: A, X and the thumb buttons DPAD_CENTER,
	 * B and Y BACK, SELECT MENU. Other keys come back unchanged.
	 */
	public static KeyEvent convert(KeyEvent event, boolean toUiKey) {
		int uiKeyCode = KeyCodeTable.getInstance().getMappedKeyCode(event.getKeyCode());
		// A mapped code of 0 or less means the key has no UI equivalent; without toUiKey the same
		// event object is returned.
		return toUiKey && uiKeyCode > 0 ? withKeyCode(event, uiKeyCode) : event;
	}

	/**
	 * A key with an "adapterkey" in TouchKey.json becomes that key; any other key goes through
	 * convert.
	 */
	public static KeyEvent adapt(KeyEvent event, boolean toUiKey) {
		String name = KeyCodeTable.getInstance().getNameByKeyCode(event.getKeyCode());
		// Keys with no name in the table skip the configuration lookup and go straight to convert.
		String adapterKey = TextUtils.isEmpty(name) ? ""
				: VMouseController.instance.getNestedConfigString(name, "adapterkey");
		if (TextUtils.isEmpty(adapterKey)) {
			return convert(event, toUiKey);
		}
		return withKeyCode(event, KeyCodeTable.getInstance().getKeyCodeByName(adapterKey));
	}

	private static KeyEvent withKeyCode(KeyEvent event, int keyCode) {
		// The scan code is looked up for the new key code, so the copy does not keep the original
		// key's scan code.
		return new KeyEvent(event.getDownTime(), event.getEventTime(), event.getAction(), keyCode,
				event.getRepeatCount(), event.getMetaState(), event.getDeviceId(),
				KeyCodeTable.getInstance().getScanCodeByKeyCode(keyCode), event.getFlags(), event.getSource());
	}
}
