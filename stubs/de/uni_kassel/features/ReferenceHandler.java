// Stand-in for the Fujaba runtime library, which no registry serves: only what the model classes use.
package de.uni_kassel.features;

/**
 * Holds the kinds and adornments that a @Property declares for a reference.
 */
public interface ReferenceHandler {

	enum ReferenceKind {
		ATTRIBUTE, TO_ONE, TO_MANY
	}

	enum Adornment {
		NONE
	}
}
