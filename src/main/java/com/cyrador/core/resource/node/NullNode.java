/*
 * Stands in for a missing node: it reports itself unavailable, and resolving any path returns this
 * same single instance.
 */
package com.cyrador.core.resource.node;

final class NullNode extends Node {
    
    final static NullNode INSTANCE = new NullNode();

    private NullNode() {
        super("????????");
    }
    
    @Override
    public boolean isAvailable() {
        return false;
    }
    
    @Override
    public String getName() {
        return "????????";
    }
    
    @Override
    public Node resolve(final String path) {
        return this;
    }
}
