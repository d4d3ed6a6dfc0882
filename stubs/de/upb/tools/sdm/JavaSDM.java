// Stand-in for the Fujaba runtime library, which no registry serves: only what the model classes use.
package de.upb.tools.sdm;

import java.util.Comparator;

/**
 * Checks used by the story pattern code.
 */
public final class JavaSDM {

	private static final Comparator<String> NULLS_FIRST = Comparator.nullsFirst(Comparator.naturalOrder());

	private JavaSDM() {
	}

	/**
	 * Throws JavaSDMException when the condition is false.
	 */
	public static void ensure(boolean condition) {
		if (!condition) {
			throw new JavaSDMException();
		}
	}

	/**
	 * Orders as String.compareTo; two nulls are equal and null comes before every string.
	 */
	public static int stringCompare(String a, String b) {
		return NULLS_FIRST.compare(a, b);
	}
}
