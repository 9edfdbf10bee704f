/*
 * Node key holding an integer start and end.
 */
package com.cyrador.core.resource.node;

final class RangeKey implements NodeKey {
	
	private final int m_start;
	private final int m_end;
	
	RangeKey(final int start, final int end) {
		m_start = start;
		m_end = end;
	}
}
