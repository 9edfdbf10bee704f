/*
 * Holds a shared instance slot and a raw linked list of items.
 */
package com.calnovex.vmousesdk.util;

import java.util.LinkedList;
import java.util.List;

public final class InstanceCache {

	public static InstanceCache instance;

	public List items = new LinkedList();
}
