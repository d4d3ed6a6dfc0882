/*
 * Models an activity that is tied to a story diagram by two separate to-one links (diag, as one of
 * its activities, and diagram, as its start activity), owns a set of frames, and is the source and
 * target end of transitions. Every link setter updates its own field or set, then calls the
 * matching method on the other object so both ends agree; the re-entrant call ends because the set
 * add or remove, or the field comparison, then finds nothing to change. exec looks through this
 * activity's frames for a variable named h_sdm and, if one is found, sets its string attribute to
 * "success". removeYou drops every link before the inherited cleanup.
 */
package de.jalvovia.se.gt.ha5;

import de.uni_kassel.features.ReferenceHandler;
import de.uni_kassel.features.annotation.util.Property;
import de.upb.tools.fca.FEmptyIterator;
import de.upb.tools.fca.FHashSet;
import de.upb.tools.sdm.JavaSDM;
import de.upb.tools.sdm.JavaSDMException;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class HActivity extends Node
{

	//==========================================================================

	public static final String PROPERTY_DIAG = "diag";

	/**
	 * Partner end is the diagram's activities collection; setDiag keeps both ends in step.
	 */
	@Property(name = PROPERTY_DIAG, partner = "activities", kind = ReferenceHandler.ReferenceKind.TO_ONE, adornment = ReferenceHandler.Adornment.NONE)
	private HStoryDiagram diag;

	@Property(name = PROPERTY_DIAG)
	public boolean setDiag(final HStoryDiagram value)
	{
		boolean changed = false;
		// Setting the same diagram again returns false and makes no call. The field is nulled
		// before removeFromActivities runs, so a call back into setDiag(null) sees no change and
		// returns instead of looping.
		if (diag != value)
		{
			final HStoryDiagram oldValue = diag;
			if (diag != null)
			{
				diag = null;
				oldValue.removeFromActivities(this);
			}
			// Assigned before addToActivities so a call back to setDiag(value) finds the field
			// already equal and stops.
			diag = value;
			if (value != null)
			{
				value.addToActivities(this);
			}
			changed = true;
		}
		return changed;
	}

	@Property(name = PROPERTY_DIAG)
	public HActivity withDiag(final HStoryDiagram value)
	{
		setDiag(value);
		return this;
	}

	public HStoryDiagram getDiag()
	{
		return diag;
	}

	//==========================================================================

	public static final String PROPERTY_DIAGRAM = "diagram";

	@Property(name = PROPERTY_DIAGRAM, partner = "startActivity", kind = ReferenceHandler.ReferenceKind.TO_ONE, adornment = ReferenceHandler.Adornment.NONE)
	private HStoryDiagram diagram;

	@Property(name = PROPERTY_DIAGRAM)
	public boolean setDiagram(final HStoryDiagram value)
	{
		boolean changed = false;
		// Same pattern as setDiag, but the partner is the diagram's single start activity: the old
		// diagram's start activity is cleared first, then this becomes the new diagram's start
		// activity.
		if (diagram != value)
		{
			final HStoryDiagram oldValue = diagram;
			if (diagram != null)
			{
				diagram = null;
				oldValue.setStartActivity(null);
			}
			diagram = value;
			if (value != null)
			{
				value.setStartActivity(this);
			}
			changed = true;
		}
		return changed;
	}

	@Property(name = PROPERTY_DIAGRAM)
	public HActivity withDiagram(final HStoryDiagram value)
	{
		setDiagram(value);
		return this;
	}

	public HStoryDiagram getDiagram()
	{
		return diagram;
	}

	//==========================================================================

	public void exec()
	{
		// The success flags drive both search loops so each ends at the first match; sdm keeps the
		// matching variable for the final update.
		boolean fujaba__Success = false;
		java.util.Iterator fujaba__IterFToSdm = null;
		HVar sdm = null;
		java.util.Iterator fujaba__IterThisToF = null;
		HFrame f = null;
		try
		{
			fujaba__Success = false;
			// Tries frames in the set's iteration order and stops at the first frame that holds a
			// variable named h_sdm; a frame without one makes the ensure below throw, and the
			// catch moves on to the next frame.
			for (fujaba__IterThisToF = this.iteratorOfFrames(); !fujaba__Success
					&& fujaba__IterThisToF.hasNext();)
			{
				try
				{
					f = (HFrame) fujaba__IterThisToF.next();
					JavaSDM.ensure(f != null);
					fujaba__Success = false;
					// Stops at the first variable whose name compares equal to h_sdm; a null entry
					// or another name throws from ensure and the catch moves on to the next
					// variable.
					for (fujaba__IterFToSdm = f.iteratorOfVars(); !fujaba__Success
							&& fujaba__IterFToSdm.hasNext();)
					{
						try
						{
							sdm = (HVar) fujaba__IterFToSdm.next();
							JavaSDM.ensure(sdm != null);
							JavaSDM.ensure(JavaSDM.stringCompare(
									sdm.getHVarName(), "h_sdm") == 0);
							fujaba__Success = true;
						} catch (JavaSDMException fujaba__InternalException)
						{
							fujaba__Success = false;
						}
					}
					// Turns "no matching variable in this frame" into an exception so this frame
					// counts as a miss.
					JavaSDM.ensure(fujaba__Success);
					fujaba__Success = true;
				} catch (JavaSDMException fujaba__InternalException)
				{
					fujaba__Success = false;
				}
			}
			// With no matching frame, including when there are no frames, this throws, the catch
			// swallows it and no variable changes; exec reports nothing either way.
			JavaSDM.ensure(fujaba__Success);
			sdm.setHStringAttr("success");
			fujaba__Success = true;
		} catch (JavaSDMException fujaba__InternalException)
		{
			fujaba__Success = false;
		}
	}

	//==========================================================================

	public static final String PROPERTY_FRAMES = "frames";

	/**
	 * Frames whose activity is this object, kept so by addToFrames together with
	 * HFrame.setActivity.
	 */
	@Property(name = PROPERTY_FRAMES, partner = "activity", kind = ReferenceHandler.ReferenceKind.TO_MANY, adornment = ReferenceHandler.Adornment.NONE)
	private FHashSet<HFrame> frames;

	@Property(name = PROPERTY_FRAMES)
	public Set<? extends HFrame> getFrames()
	{
		return frames == null ? Collections.EMPTY_SET : Collections
				.unmodifiableSet(frames);
	}

	@Property(name = PROPERTY_FRAMES)
	public boolean addToFrames(final HFrame value)
	{
		boolean changed = false;
		if (value != null)
		{
			if (frames == null)
			{
				this.frames = new FHashSet<HFrame>();
			}
			// Example: a.addToFrames(f) adds f, then f.setActivity(a) sets its field and calls
			// a.addToFrames(f) again, where add returns false. If f belonged to another activity
			// b, setActivity first removes f from b's frames.
			if ((changed = frames.add(value)))
			{
				value.setActivity(this);
			}
		}
		return changed;
	}

	@Property(name = PROPERTY_FRAMES)
	public HActivity withFrames(final HFrame value)
	{
		addToFrames(value);
		return this;
	}

	public HActivity withoutFrames(final HFrame value)
	{
		removeFromFrames(value);
		return this;
	}

	public boolean removeFromFrames(final HFrame value)
	{
		boolean changed = false;
		if (frames != null && value != null)
		{
			// The frame's link is cleared only if it was here; f.setActivity(null) then calls back
			// removeFromFrames, which finds f gone and returns false.
			if ((changed = frames.remove(value)))
			{
				value.setActivity(null);
			}
		}
		return changed;
	}

	@Property(name = PROPERTY_FRAMES)
	public void removeAllFromFrames()
	{
		HFrame tmpValue;
		// Removes each frame through removeFromFrames so every frame's activity link is cleared
		// too.
		for (Iterator<? extends HFrame> iter = this.iteratorOfFrames(); iter
				.hasNext();)
		{
			tmpValue = iter.next();
			this.removeFromFrames(tmpValue);
		}
	}

	@Property(name = PROPERTY_FRAMES)
	public boolean hasInFrames(final HFrame value)
	{
		if (frames == null || value == null || !frames.contains(value))
		{
			return false;
		}
		return true;
	}

	@Property(name = PROPERTY_FRAMES)
	public Iterator<? extends HFrame> iteratorOfFrames()
	{
		return frames == null ? FEmptyIterator.get() : frames.iterator();
	}

	@Property(name = PROPERTY_FRAMES)
	public int sizeOfFrames()
	{
		return frames == null ? 0 : frames.size();
	}

	//==========================================================================

	public static final String PROPERTY_NAME = "name";

	@Property(name = PROPERTY_NAME, kind = ReferenceHandler.ReferenceKind.ATTRIBUTE)
	private String name;

	@Property(name = PROPERTY_NAME)
	public void setName(final String value)
	{
		this.name = value;
	}

	public HActivity withName(final String value)
	{
		setName(value);
		return this;
	}

	@Property(name = PROPERTY_NAME)
	public String getName()
	{
		return this.name;
	}

	//==========================================================================

	public static final String PROPERTY_SOURCE_TRANSITION = "sourceTransition";

	/**
	 * Transitions leaving this activity; the partner end is the transition's source, set by
	 * addToSourceTransition and cleared by removeFromSourceTransition.
	 */
	@Property(name = PROPERTY_SOURCE_TRANSITION, partner = "source", kind = ReferenceHandler.ReferenceKind.TO_MANY, adornment = ReferenceHandler.Adornment.NONE)
	private FHashSet<HTransition> sourceTransition;

	@Property(name = PROPERTY_SOURCE_TRANSITION)
	public Set<? extends HTransition> getSourceTransition()
	{
		return sourceTransition == null ? Collections.EMPTY_SET : Collections
				.unmodifiableSet(sourceTransition);
	}

	@Property(name = PROPERTY_SOURCE_TRANSITION)
	public boolean addToSourceTransition(final HTransition value)
	{
		boolean changed = false;
		if (value != null)
		{
			if (sourceTransition == null)
			{
				this.sourceTransition = new FHashSet<HTransition>();
			}
			// The transition gets its new source only when it was not in the set yet, so a call
			// back from setSource that adds it again returns false and stops.
			if ((changed = sourceTransition.add(value)))
			{
				value.setSource(this);
			}
		}
		return changed;
	}

	@Property(name = PROPERTY_SOURCE_TRANSITION)
	public HActivity withSourceTransition(final HTransition value)
	{
		addToSourceTransition(value);
		return this;
	}

	public HActivity withoutSourceTransition(final HTransition value)
	{
		removeFromSourceTransition(value);
		return this;
	}

	public boolean removeFromSourceTransition(final HTransition value)
	{
		boolean changed = false;
		if (sourceTransition != null && value != null)
		{
			if ((changed = sourceTransition.remove(value)))
			{
				value.setSource(null);
			}
		}
		return changed;
	}

	@Property(name = PROPERTY_SOURCE_TRANSITION)
	public void removeAllFromSourceTransition()
	{
		HTransition tmpValue;
		for (Iterator<? extends HTransition> iter = this
				.iteratorOfSourceTransition(); iter.hasNext();)
		{
			tmpValue = iter.next();
			this.removeFromSourceTransition(tmpValue);
		}
	}

	@Property(name = PROPERTY_SOURCE_TRANSITION)
	public boolean hasInSourceTransition(final HTransition value)
	{
		if (sourceTransition == null || value == null
				|| !sourceTransition.contains(value))
		{
			return false;
		}
		return true;
	}

	@Property(name = PROPERTY_SOURCE_TRANSITION)
	public Iterator<? extends HTransition> iteratorOfSourceTransition()
	{
		return sourceTransition == null ? FEmptyIterator.get() : sourceTransition
				.iterator();
	}

	@Property(name = PROPERTY_SOURCE_TRANSITION)
	public int sizeOfSourceTransition()
	{
		return sourceTransition == null ? 0 : sourceTransition.size();
	}

	//==========================================================================

	public static final String PROPERTY_TARGET_TRANSITION = "targetTransition";

	/**
	 * Transitions entering this activity; partner end is the transition's target, handled like
	 * sourceTransition.
	 */
	@Property(name = PROPERTY_TARGET_TRANSITION, partner = "target", kind = ReferenceHandler.ReferenceKind.TO_MANY, adornment = ReferenceHandler.Adornment.NONE)
	private FHashSet<HTransition> targetTransition;

	@Property(name = PROPERTY_TARGET_TRANSITION)
	public Set<? extends HTransition> getTargetTransition()
	{
		return targetTransition == null ? Collections.EMPTY_SET : Collections
				.unmodifiableSet(targetTransition);
	}

	@Property(name = PROPERTY_TARGET_TRANSITION)
	public boolean addToTargetTransition(final HTransition value)
	{
		boolean changed = false;
		if (value != null)
		{
			if (targetTransition == null)
			{
				this.targetTransition = new FHashSet<HTransition>();
			}
			if ((changed = targetTransition.add(value)))
			{
				value.setTarget(this);
			}
		}
		return changed;
	}

	@Property(name = PROPERTY_TARGET_TRANSITION)
	public HActivity withTargetTransition(final HTransition value)
	{
		addToTargetTransition(value);
		return this;
	}

	public HActivity withoutTargetTransition(final HTransition value)
	{
		removeFromTargetTransition(value);
		return this;
	}

	public boolean removeFromTargetTransition(final HTransition value)
	{
		boolean changed = false;
		if (targetTransition != null && value != null)
		{
			if ((changed = targetTransition.remove(value)))
			{
				value.setTarget(null);
			}
		}
		return changed;
	}

	@Property(name = PROPERTY_TARGET_TRANSITION)
	public void removeAllFromTargetTransition()
	{
		HTransition tmpValue;
		for (Iterator<? extends HTransition> iter = this
				.iteratorOfTargetTransition(); iter.hasNext();)
		{
			tmpValue = iter.next();
			this.removeFromTargetTransition(tmpValue);
		}
	}

	@Property(name = PROPERTY_TARGET_TRANSITION)
	public boolean hasInTargetTransition(final HTransition value)
	{
		if (targetTransition == null || value == null
				|| !targetTransition.contains(value))
		{
			return false;
		}
		return true;
	}

	@Property(name = PROPERTY_TARGET_TRANSITION)
	public Iterator<? extends HTransition> iteratorOfTargetTransition()
	{
		return targetTransition == null ? FEmptyIterator.get() : targetTransition
				.iterator();
	}

	@Property(name = PROPERTY_TARGET_TRANSITION)
	public int sizeOfTargetTransition()
	{
		return targetTransition == null ? 0 : targetTransition.size();
	}

	//==========================================================================

	@Override
	public void removeYou()
	{
		// Diagram links, then frames, then both transition sets are detached through their setters
		// or removeAll methods so every partner end is cleared too, before the inherited
		// removeYou.
		this.setDiag(null);
		this.setDiagram(null);
		this.removeAllFromFrames();
		this.removeAllFromSourceTransition();
		this.removeAllFromTargetTransition();
		super.removeYou();
	}
}
