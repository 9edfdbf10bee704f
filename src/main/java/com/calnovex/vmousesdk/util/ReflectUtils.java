/*
 * Sets an object's field by reflection, even a private one.
 */
package com.calnovex.vmousesdk.util;

import android.util.Log;

import java.lang.reflect.Field;

public final class ReflectUtils {

	public static void setPrivateField(Object object, String field, Object value) {
		try {
			// getDeclaredField looks only at the runtime class itself, so inherited fields are not
			// found and the failure is just logged.
			Field targetField = object.getClass().getDeclaredField(field);
			targetField.setAccessible(true);
			targetField.set(object, value);
			targetField.setAccessible(false);
		} catch (Exception e) {
			Log.e("PrivateValueSetter", e.toString());
		}
	}
}
