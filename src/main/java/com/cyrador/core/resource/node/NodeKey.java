/*
 * Marker type for keys in a node's condition table.
 */
package com.cyrador.core.resource.node;

interface NodeKey {
}
