/*
 * Node key holding a single integer index.
 */
package com.cyrador.core.resource.node;

final class IndexKey implements NodeKey {
	
	private final int m_index;
	
	IndexKey(final int index) {
		m_index = index;
	}
}
