// Stand-in for the Fujaba runtime library, which no registry serves: only what the model classes use.
package de.uni_kassel.features.annotation.util;

import de.uni_kassel.features.ReferenceHandler.Adornment;
import de.uni_kassel.features.ReferenceHandler.ReferenceKind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field as a model property, and the methods that access it by the same name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface Property {

	String name();

	String partner() default "";

	ReferenceKind kind() default ReferenceKind.ATTRIBUTE;

	Adornment adornment() default Adornment.NONE;
}
