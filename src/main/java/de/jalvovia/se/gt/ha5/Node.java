/*
 * Abstract base for graph members, holding at most one graph whose link setGraph keeps in step
 * with that graph's nodes side; HVar extends removeYou to drop its frame first.
 */
package de.jalvovia.se.gt.ha5;

import de.uni_kassel.features.ReferenceHandler.Adornment;
import de.uni_kassel.features.ReferenceHandler.ReferenceKind;
import de.uni_kassel.features.annotation.util.Property;

public abstract class Node {

	public static final String PROPERTY_GRAPH = "graph";
	@Property(name = PROPERTY_GRAPH, partner = "nodes", kind = ReferenceKind.TO_ONE, adornment = Adornment.NONE)
	private Graph graph;

	@Property(name = PROPERTY_GRAPH)
	public boolean setGraph(Graph value) {
		boolean changed = false;
		if (this.graph != value) {
			Graph oldValue = this.graph;
			if (this.graph != null) {
				// Cleared before removeFromNodes, and set before addToNodes, so a call back into
				// setGraph with the current value changes nothing.
				this.graph = null;
				oldValue.removeFromNodes(this);
			}
			this.graph = value;
			if (value != null) {
				value.addToNodes(this);
			}
			changed = true;
		}
		return changed;
	}

	@Property(name = PROPERTY_GRAPH)
	public Node withGraph(Graph value) {
		setGraph(value);
		return this;
	}

	public Graph getGraph() {
		return graph;
	}

	public void removeYou() {
		setGraph(null);
	}

}
