package de.jalvovia.se.gt.ha5;

import de.uni_kassel.features.ReferenceHandler.Adornment;
import de.uni_kassel.features.ReferenceHandler.ReferenceKind;
import de.uni_kassel.features.annotation.util.Property;

/**
 * A node that holds at most one top frame. The link is kept in step with the frame's 'stack'
 * reference.
 */
public class HStack extends Node {
/**
 * The name of the 'topFrame' property.
 **/

  public static final String PROPERTY_TOP_FRAME = "topFrame";

/**
 * The 'topFrame' reference; its partner is 'stack'.
 **/

  @Property(name = "topFrame", partner = "stack", kind = ReferenceKind.TO_ONE, adornment = Adornment.NONE)
  private HFrame topFrame;

/**
 * Set the 'topFrame' part of an association property.
 *
 * @return {@code true} if the value changed as a result of the call
 **/

  @Property(name = "topFrame")
  public boolean setTopFrame(final HFrame value)  {
    boolean changed = false;
  
    if (this.topFrame != value)
    { final HFrame oldValue = this.topFrame;
      // The field is cleared before the old frame is told. If that frame calls back with null, the
      // inequality check above ends the exchange.
      if (this.topFrame != null)
      { this.topFrame = null;
        oldValue.setStack(null);
      }
      // The field is set before the new frame is notified, so a call back with this same value
      // finds nothing to change.
      this.topFrame = value;
      if (value != null)
      { value.setStack(this);
      }
      changed = true;
    }
  
    return changed;
  }

/**
 * Set the 'topFrame' part of an association property and return this object.
 **/

  @Property(name = "topFrame")
  public de.jalvovia.se.gt.ha5.HStack withTopFrame(final HFrame value) { 
    this.setTopFrame(value);
    return this;
  }

/**
 * Getter of the 'topFrame' property.
 *
 * @return the property value
 **/

  public de.jalvovia.se.gt.ha5.HFrame getTopFrame() { 
    return this.topFrame;
  }

@Override
  public void removeYou() { 
    // The frame is detached first, so it no longer refers to a stack that is being removed.
    this.setTopFrame(null);
    super.removeYou();
  }
}
