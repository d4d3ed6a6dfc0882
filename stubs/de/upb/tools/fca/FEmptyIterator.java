// Stand-in for the Fujaba runtime library, which no registry serves: only what the model classes use.
package de.upb.tools.fca;

import java.util.Collections;
import java.util.Iterator;

/**
 * Gives the iterator of an association that holds nothing yet.
 */
public final class FEmptyIterator {

	private FEmptyIterator() {
	}

	public static <T> Iterator<T> get() {
		return Collections.emptyIterator();
	}
}
