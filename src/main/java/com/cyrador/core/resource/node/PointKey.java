/*
 * Node key holding an x and y integer pair.
 */
package com.cyrador.core.resource.node;

final class PointKey implements NodeKey {
	
	private final int m_x;
	private final int m_y;
	
	PointKey(int x, int y) {
		m_x = x;
		m_y = y;
	}
}
