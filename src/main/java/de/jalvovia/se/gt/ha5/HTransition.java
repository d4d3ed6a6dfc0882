package de.jalvovia.se.gt.ha5;

import de.uni_kassel.features.ReferenceHandler.Adornment;
import de.uni_kassel.features.ReferenceHandler.ReferenceKind;
import de.uni_kassel.features.annotation.util.Property;

/**
 * This class is not a Node. It links a graph, a story diagram, and a source and a target activity.
 * Each is a to-one reference mirrored by a collection on the other side.
 */
public class HTransition {
/**
 * The name of the 'graph' property.
 **/

  public static final String PROPERTY_GRAPH = "graph";

/**
 * The 'graph' reference; its partner is 'transitions'.
 **/

  @Property(name = "graph", partner = "transitions", kind = ReferenceKind.TO_ONE, adornment = Adornment.NONE)
  private Graph graph;

/**
 * Set the 'graph' part of an association property.
 *
 * @return {@code true} if the value changed as a result of the call
 **/

  @Property(name = "graph")
  public boolean setGraph(final Graph value)  {
    boolean changed = false;
  
    // This compares references, so an equal but distinct graph still counts as a change.
    if (this.graph != value)
    { final Graph oldValue = this.graph;
      // The field is cleared before the old graph drops this transition, so a call back into
      // setGraph(null) ends at the inequality check.
      if (this.graph != null)
      { this.graph = null;
        oldValue.removeFromTransitions(this);
      }
      this.graph = value;
      // The field is assigned before the graph adds this transition, so a call back with the same
      // graph changes nothing.
      if (value != null)
      { value.addToTransitions(this);
      }
      changed = true;
    }
  
    return changed;
  }

/**
 * Set the 'graph' part of an association property and return this object.
 **/

  @Property(name = "graph")
  public de.jalvovia.se.gt.ha5.HTransition withGraph(final Graph value) { 
    this.setGraph(value);
    return this;
  }

/**
 * Getter of the 'graph' property.
 *
 * @return the property value of {@code graph}
 **/

  public de.jalvovia.se.gt.ha5.Graph getGraph() { 
    return this.graph;
  }

/**
 * The name of the 'guard' property.
 **/

  public static final String PROPERTY_GUARD = "guard";

/**
 * The 'guard' property.
 **/

  @Property(name = "guard", kind = ReferenceKind.ATTRIBUTE)
  private String guard;

/**
 * Setter of the 'guard' property.
 **/

  @Property(name = "guard")
  public void setGuard(final String value) { 
    this.guard = value;
  }

/**
 * Set the 'guard' property and return this object.
 **/

  public HTransition withGuard(final String value) { 
    this.setGuard(value);
    return this;
  }

/**
 * Getter of the 'guard' property.
 **/

  @Property(name = "guard")
  public String getGuard() { 
    return this.guard;
  }

/**
 * The name of the 'source' property.
 **/

  public static final String PROPERTY_SOURCE = "source";

/**
 * The 'source' reference; its partner is 'sourceTransition'.
 **/

  @Property(name = "source", partner = "sourceTransition", kind = ReferenceKind.TO_ONE, adornment = Adornment.NONE)
  private HActivity source;

/**
 * Set the 'source' part of an association property.
 *
 * @return {@code true} if the value changed as a result of the call
 **/

  @Property(name = "source")
  public boolean setSource(final HActivity value)  {
    boolean changed = false;
  
    if (this.source != value)
    { final HActivity oldValue = this.source;
      if (this.source != null)
      { this.source = null;
        // This removes the transition from the old activity's sourceTransition side before the new
        // source is set.
        oldValue.removeFromSourceTransition(this);
      }
      this.source = value;
      if (value != null)
      { value.addToSourceTransition(this);
      }
      changed = true;
    }
  
    return changed;
  }

/**
 * Set the 'source' part of an association property and return this object.
 **/

  @Property(name = "source")
  public de.jalvovia.se.gt.ha5.HTransition withSource(final HActivity value) { 
    this.setSource(value);
    return this;
  }

/**
 * Getter of the 'source' property.
 *
 * @return the property value
 **/

  public de.jalvovia.se.gt.ha5.HActivity getSource() { 
    return this.source;
  }

/**
 * The name of the 'storyDiag' property.
 **/

  public static final String PROPERTY_STORY_DIAG = "storyDiag";

/**
 * The 'storyDiag' reference; its partner is 'transitions'.
 **/

  @Property(name = "storyDiag", partner = "transitions", kind = ReferenceKind.TO_ONE, adornment = Adornment.NONE)
  private HStoryDiagram storyDiag;

/**
 * Set the 'storyDiag' part of an association property.
 *
 * @return {@code true} if the value changed as a result of the call
 **/

  @Property(name = "storyDiag")
  public boolean setStoryDiag(final HStoryDiagram value)  {
    boolean changed = false;
  
    // storyDiag and graph both have the partner 'transitions', but on different classes. A
    // transition can therefore belong to a Graph and an HStoryDiagram at the same time.
    if (this.storyDiag != value)
    { final HStoryDiagram oldValue = this.storyDiag;
      if (this.storyDiag != null)
      { this.storyDiag = null;
        oldValue.removeFromTransitions(this);
      }
      this.storyDiag = value;
      if (value != null)
      { value.addToTransitions(this);
      }
      changed = true;
    }
  
    return changed;
  }

/**
 * Set the 'storyDiag' part of an association property and return this object.
 **/

  @Property(name = "storyDiag")
  public de.jalvovia.se.gt.ha5.HTransition withStoryDiag(final HStoryDiagram value) { 
    this.setStoryDiag(value);
    return this;
  }

/**
 * Getter of the 'storyDiag' property.
 *
 * @return the property value
 **/

  public de.jalvovia.se.gt.ha5.HStoryDiagram getStoryDiag() { 
    return this.storyDiag;
  }

/**
 * The name of the 'target' property.
 **/

  public static final String PROPERTY_TARGET = "target";

/**
 * The 'target' reference; its partner is 'targetTransition'.
 **/

  @Property(name = "target", partner = "targetTransition", kind = ReferenceKind.TO_ONE, adornment = Adornment.NONE)
  private HActivity target;

/**
 * Set the 'target' part of an association property.
 *
 * @return {@code true} if the value changed as a result of the call
 **/

  @Property(name = "target")
  public boolean setTarget(final HActivity value)  {
    boolean changed = false;
  
    if (this.target != value)
    { final HActivity oldValue = this.target;
      if (this.target != null)
      { this.target = null;
        // The old activity drops this transition from its targetTransition side only after the
        // field is cleared, so a call back with null ends early.
        oldValue.removeFromTargetTransition(this);
      }
      this.target = value;
      if (value != null)
      { value.addToTargetTransition(this);
      }
      changed = true;
    }
  
    return changed;
  }

/**
 * Set the 'target' part of an association property and return this object.
 **/

  @Property(name = "target")
  public de.jalvovia.se.gt.ha5.HTransition withTarget(final HActivity value) { 
    this.setTarget(value);
    return this;
  }

/**
 * Getter of the 'target' property.
 *
 * @return the property value
 **/

  public de.jalvovia.se.gt.ha5.HActivity getTarget() { 
    return this.target;
  }

  /**
   * All four links are cleared, so no graph, diagram or activity still lists this transition.
   * There is no superclass removeYou to call.
   */
  public void removeYou() { 
    this.setGraph(null);
    this.setSource(null);
    this.setStoryDiag(null);
    this.setTarget(null);
  }
}
