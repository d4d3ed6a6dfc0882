// Stand-in for the Fujaba runtime library, which no registry serves: only what the model classes use.
package de.upb.tools.fca;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * A hash set whose iterator walks a copy of the elements taken when it was made, so the set may be
 * changed while it is iterated (as every removeAllFrom method does).
 */
public class FHashSet<E> extends HashSet<E> {

	@Override
	public Iterator<E> iterator() {
		List<E> snapshot = new ArrayList<E>(size());
		super.iterator().forEachRemaining(snapshot::add);
		return Collections.unmodifiableList(snapshot).iterator();
	}
}
