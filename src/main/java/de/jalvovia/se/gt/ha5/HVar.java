/*
 * Models a graph node with two plain string attributes and at most one frame, whose link setFrame
 * keeps in step with the frame's vars side; the with methods chain setters, and removeYou drops
 * the frame before Node's graph link.
 */
package de.jalvovia.se.gt.ha5;

import de.uni_kassel.features.ReferenceHandler.Adornment;
import de.uni_kassel.features.ReferenceHandler.ReferenceKind;
import de.uni_kassel.features.annotation.util.Property;

public class HVar extends Node {

	public static final String PROPERTY_FRAME = "frame";
	@Property(name = PROPERTY_FRAME, partner = "vars", kind = ReferenceKind.TO_ONE, adornment = Adornment.NONE)
	private HFrame frame;
	public static final String PROPERTY_H_STRING_ATTR = "hStringAttr";
	@Property(name = PROPERTY_H_STRING_ATTR, kind = ReferenceKind.ATTRIBUTE)
	private String hStringAttr;
	public static final String PROPERTY_H_VAR_NAME = "hVarName";
	@Property(name = PROPERTY_H_VAR_NAME, kind = ReferenceKind.ATTRIBUTE)
	private String hVarName;

	@Property(name = PROPERTY_FRAME)
	public boolean setFrame(HFrame value) {
		boolean changed = false;
		// Passing the frame already held, including null for null, returns false and calls neither
		// frame; otherwise the old frame is released before the new one is told.
		if (this.frame != value) {
			HFrame oldValue = this.frame;
			if (this.frame != null) {
				// Cleared before notifying the old frame, so any call back into setFrame(null)
				// from it finds no change and returns at once.
				this.frame = null;
				oldValue.removeFromVars(this);
			}
			// Stored before addToVars, so a call back with this same frame sees it already set.
			this.frame = value;
			if (value != null) {
				value.addToVars(this);
			}
			changed = true;
		}
		return changed;
	}

	@Property(name = PROPERTY_FRAME)
	public HVar withFrame(HFrame value) {
		setFrame(value);
		return this;
	}

	public HFrame getFrame() {
		return frame;
	}

	@Property(name = PROPERTY_H_STRING_ATTR)
	public void setHStringAttr(String value) {
		this.hStringAttr = value;
	}

	public HVar withHStringAttr(String value) {
		setHStringAttr(value);
		return this;
	}

	@Property(name = PROPERTY_H_STRING_ATTR)
	public String getHStringAttr() {
		return hStringAttr;
	}

	@Property(name = PROPERTY_H_VAR_NAME)
	public void setHVarName(String value) {
		this.hVarName = value;
	}

	public HVar withHVarName(String value) {
		setHVarName(value);
		return this;
	}

	@Property(name = PROPERTY_H_VAR_NAME)
	public String getHVarName() {
		return hVarName;
	}

	@Override
	public void removeYou() {
		setFrame(null);
		super.removeYou();
	}
}
