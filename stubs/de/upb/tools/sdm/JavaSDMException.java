// Stand-in for the Fujaba runtime library, which no registry serves: only what the model classes use.
package de.upb.tools.sdm;

/**
 * Thrown when a condition of a story pattern does not hold; the pattern code catches it to try its
 * next candidate.
 */
public class JavaSDMException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
