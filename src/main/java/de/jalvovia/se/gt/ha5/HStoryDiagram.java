package de.jalvovia.se.gt.ha5;

import de.uni_kassel.features.ReferenceHandler.Adornment;
import de.uni_kassel.features.ReferenceHandler.ReferenceKind;
import de.uni_kassel.features.annotation.util.Property;
import de.upb.tools.fca.FEmptyIterator;
import de.upb.tools.fca.FHashSet;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * A node that groups activities and transitions. 'activities' (partner 'diag') and 'startActivity'
 * (partner 'diagram') are separate links, so setting a start activity does not add it to the
 * activities set.
 */
public class HStoryDiagram extends Node {
/**
 * The name of the 'activities' property.
 **/

  public static final String PROPERTY_ACTIVITIES = "activities";

/**
 * The 'activities' collection; its partner is 'diag'.
 **/

  @Property(name = "activities", partner = "diag", kind = ReferenceKind.TO_MANY, adornment = Adornment.NONE)
  private FHashSet<HActivity> activities;

/**
 * Get the value of the 'activities' property (a collection).
 *
 * @return the property value of {@code activities}
 **/

  @Property(name = "activities")
  public Set<? extends HActivity> getActivities() { 
    // This returns an empty set when nothing was ever added and a read-only view otherwise.
    // Membership can only be changed through addTo and removeFrom.
    return activities == null ? Collections.EMPTY_SET : Collections.unmodifiableSet(this.activities);
  }

/**
 * Add elements to the 'activities' property (a collection).
 *
 * @return {@code true} if this collection changed as a result of the call
 **/

  @Property(name = "activities")
  public boolean addToActivities(final HActivity value)  {
    boolean changed = false;
  
    // A null value is ignored, and the set is created on the first add.
    if (value != null)
    { if (this.activities == null)
      { this.activities = new FHashSet<HActivity>();
      }
      changed = this.activities.add(value);
      // Only a real addition updates the partner. Adding a duplicate returns false and makes no
      // call on the activity, which also ends the exchange if setDiag calls back here.
      if (changed)
      { value.setDiag(this);
      }
    }
  
    return changed;
  }

/**
 * Add elements to the 'activities' property.
 **/

  @Property(name = "activities")
  public HStoryDiagram withActivities(final HActivity value) { 
    this.addToActivities(value);
    return this;
  }

/**
 * Remove elements from the 'activities' property (a collection).
 **/

  public de.jalvovia.se.gt.ha5.HStoryDiagram withoutActivities(final HActivity value) { 
    this.removeFromActivities(value);
    return this;
  }

/**
 * Remove values from the 'activities' part of an association property.
 *
 * @return {@code true} if this collection changed as a result of the call
 **/

  public boolean removeFromActivities(final HActivity value)  {
    boolean changed = false;
  
    // A null value or a set that was never created gives false with no side effects.
    if (this.activities != null && value != null)
    { changed = this.activities.remove(value);
      // The partner is cleared only when the activity was present, so a call back from setDiag
      // does not loop.
      if (changed)
      { value.setDiag(null);
      }
    }
  
    return changed;
  }

/**
 * Remove all values from the 'activities' part of an association property.
 **/

  @Property(name = "activities")
  public void removeAllFromActivities()  {
    // Each removal goes through removeFromActivities, so every activity's diag is cleared as well.
    final Iterator<? extends HActivity> iter = this.iteratorOfActivities();
    while (iter.hasNext())
    { final HActivity tmpValue = iter.next();
      this.removeFromActivities(tmpValue);
    }
  }

/**
 * Check for containment in the 'activities' property.
 **/

  @Property(name = "activities")
  public boolean hasInActivities(final HActivity value) { 
    // A null value and a set that was never created both answer false.
    if (this.activities != null && value != null && this.activities.contains(value))
    {
      return true;
    }
    return false;
  }

/**
 * Iterate through the 'activities' collection.
 **/

  @Property(name = "activities")
  public Iterator<? extends HActivity> iteratorOfActivities() { 
    return this.activities == null ? FEmptyIterator.get() : this.activities.iterator();
  }

/**
 * Calculate the size of the 'activities' collection.
 **/

  @Property(name = "activities")
  public int sizeOfActivities() { 
    return this.activities == null ? 0 : this.activities.size();
  }

/**
 * The name of the 'name' property.
 **/

  public static final String PROPERTY_NAME = "name";

/**
 * The 'name' property.
 **/

  @Property(name = "name", kind = ReferenceKind.ATTRIBUTE)
  private String name;

/**
 * Setter of the 'name' property.
 **/

  @Property(name = "name")
  public void setName(final String value) { 
    this.name = value;
  }

/**
 * Set the 'name' property and return this object.
 **/

  public HStoryDiagram withName(final String value) { 
    this.setName(value);
    return this;
  }

/**
 * Getter of the 'name' property.
 **/

  @Property(name = "name")
  public String getName() { 
    return this.name;
  }

/**
 * The name of the 'startActivity' property.
 **/

  public static final String PROPERTY_START_ACTIVITY = "startActivity";

/**
 * The 'startActivity' reference; its partner is 'diagram'.
 **/

  @Property(name = "startActivity", partner = "diagram", kind = ReferenceKind.TO_ONE, adornment = Adornment.NONE)
  private HActivity startActivity;

/**
 * Set the 'startActivity' part of an association property.
 *
 * @return {@code true} if the value changed as a result of the call
 **/

  @Property(name = "startActivity")
  public boolean setStartActivity(final HActivity value)  {
    boolean changed = false;
  
    if (this.startActivity != value)
    { final HActivity oldValue = this.startActivity;
      // The field is cleared before the old activity is told, so a call back with null stops at
      // the inequality check.
      if (this.startActivity != null)
      { this.startActivity = null;
        oldValue.setDiagram(null);
      }
      // The field is assigned before the new activity is told, so a call back with this value
      // changes nothing.
      this.startActivity = value;
      if (value != null)
      { value.setDiagram(this);
      }
      changed = true;
    }
  
    return changed;
  }

/**
 * Set the 'startActivity' part of an association property and return this object.
 **/

  @Property(name = "startActivity")
  public de.jalvovia.se.gt.ha5.HStoryDiagram withStartActivity(final HActivity value) { 
    this.setStartActivity(value);
    return this;
  }

/**
 * Getter of the 'startActivity' property.
 *
 * @return the property value
 **/

  public de.jalvovia.se.gt.ha5.HActivity getStartActivity() { 
    return this.startActivity;
  }

/**
 * The name of the 'transitions' property.
 **/

  public static final String PROPERTY_TRANSITIONS = "transitions";

/**
 * The 'transitions' collection; its partner is 'storyDiag'.
 **/

  @Property(name = "transitions", partner = "storyDiag", kind = ReferenceKind.TO_MANY, adornment = Adornment.NONE)
  private FHashSet<HTransition> transitions;

/**
 * Get the value of the 'transitions' property (a collection).
 *
 * @return the property value of {@code transitions}
 **/

  @Property(name = "transitions")
  public Set<? extends HTransition> getTransitions() { 
    return transitions == null ? Collections.EMPTY_SET : Collections.unmodifiableSet(this.transitions);
  }

/**
 * Add elements to the 'transitions' property (a collection).
 *
 * @return {@code true} if this collection changed as a result of the call
 **/

  @Property(name = "transitions")
  public boolean addToTransitions(final HTransition value)  {
    boolean changed = false;
  
    // The rules match those for activities: null is ignored, the set is created lazily, and the
    // partner is told only on a real change.
    if (value != null)
    { if (this.transitions == null)
      { this.transitions = new FHashSet<HTransition>();
      }
      changed = this.transitions.add(value);
      if (changed)
      { value.setStoryDiag(this);
      }
    }
  
    return changed;
  }

/**
 * Add elements to the 'transitions' property.
 **/

  @Property(name = "transitions")
  public HStoryDiagram withTransitions(final HTransition value) { 
    this.addToTransitions(value);
    return this;
  }

/**
 * Remove elements from the 'transitions' property (a collection).
 **/

  public de.jalvovia.se.gt.ha5.HStoryDiagram withoutTransitions(final HTransition value) { 
    this.removeFromTransitions(value);
    return this;
  }

/**
 * Remove values from the 'transitions' part of an association property.
 *
 * @return {@code true} if this collection changed as a result of the call
 **/

  public boolean removeFromTransitions(final HTransition value)  {
    boolean changed = false;
  
    if (this.transitions != null && value != null)
    { changed = this.transitions.remove(value);
      // The transition's storyDiag is cleared only when it was actually in the set.
      if (changed)
      { value.setStoryDiag(null);
      }
    }
  
    return changed;
  }

/**
 * Remove all values from the 'transitions' part of an association property.
 **/

  @Property(name = "transitions")
  public void removeAllFromTransitions()  {
    final Iterator<? extends HTransition> iter = this.iteratorOfTransitions();
    while (iter.hasNext())
    { final HTransition tmpValue = iter.next();
      this.removeFromTransitions(tmpValue);
    }
  }

/**
 * Check for containment in the 'transitions' property.
 **/

  @Property(name = "transitions")
  public boolean hasInTransitions(final HTransition value) { 
    if (this.transitions != null && value != null && this.transitions.contains(value))
    {
      return true;
    }
    return false;
  }

/**
 * Iterate through the 'transitions' collection.
 **/

  @Property(name = "transitions")
  public Iterator<? extends HTransition> iteratorOfTransitions() { 
    return this.transitions == null ? FEmptyIterator.get() : this.transitions.iterator();
  }

/**
 * Calculate the size of the 'transitions' collection.
 **/

  @Property(name = "transitions")
  public int sizeOfTransitions() { 
    return this.transitions == null ? 0 : this.transitions.size();
  }

  @Override
  public void removeYou() { 
    // Every link is broken before the node itself is removed, so no activity or transition keeps
    // pointing here.
    this.removeAllFromActivities();
    this.setStartActivity(null);
    this.removeAllFromTransitions();
    super.removeYou();
  }
}
