package com.cyrador.core.resource.node;

import com.cyrador.core.resource.ResourceNode;
import com.cyrador.core.resource2.AbstractResourceLoader;
import com.cyrador.core.resource2.ResourceDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Builds the NodeDef tree from a resource. Every opening node tag pushes an entry and every
 * closing tag pops one, so the top of the stack is the current parent.
 */
final class NodeParser extends AbstractResourceLoader {
	
	private final ArrayList stack = new ArrayList();
	
	public void begin(final NodeDef nodeDef, final ResourceNode res) {
		this.stack.clear();
		this.stack.add(nodeDef);
		load(res);
	}
	
	@Override
	public boolean isValid() {
		return true;
	}
	
	@Override
	public boolean accepts(final String qName) {
		// A closing node tag pops one entry. The isEmpty guard keeps an extra close from throwing
		// on an empty stack.
		if (!stack.isEmpty() && "node".equals(qName)) {
			stack.remove(stack.size() - 1);
		}
		return false;
	}
	
	@Override
	public boolean acceptsWithSetting(final String qName, final ResourceDescriptor attr) {
		if (!stack.isEmpty() && "node".equals(qName)) {
			
			final String name = attr.getValue("name");
			final String cstr = attr.getValue("condition");
			final String val = attr.getValue("value");
			
			final ArrayList stack = this.stack;
			final NodeDef dnode = (NodeDef) stack.get(stack.size() - 1);
			
			if (name != null) {
			/* sub-node, push subnode into stack */
				HashMap map;
				NodeDef def;
				
				if ((map = dnode.children) == null) {
					map = dnode.children = new HashMap();
					def = null;
				} else {
					def = (NodeDef) map.get(name);
				}
				
				// A repeated name merges into the existing child instead of creating a second one.
				// Only a non-null value replaces the old value.
				if (def == null) {
					map.put(name, def = new NodeDef(name, val, (byte) 0));
				} else if (val != null) {
				/* overwrite value */
					def.setValue(val); // NOTE on overwriting value, we need reset its
									// condition table.
					def.conditions = null;
				}
				stack.add(def);
				
			} else {
			/* condition & value, tie (conditon, value) into conditions table */
				final NodeKey cond = cstr != null && val != null ? NodeDef.parseKey(cstr) : null;
				if (cond != null) {
					if (dnode.conditions == null) {
						dnode.conditions = new LinkedHashMap(); // linked for traversing
					}
					dnode.conditions.put(cond, val);
				}
				// Pushes the parent again, also for a node without condition or value, so the
				// matching closing tag pops this copy and the parent stays on top.
				stack.add(dnode);
			}
		}
		return false;
	}
}
