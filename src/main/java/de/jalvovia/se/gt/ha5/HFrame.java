/*
 * Represents a frame that is attached to one activity, linked to the frame before and after it
 * through the first and next pair, may be the top frame of a stack, and owns a set of variables.
 * Every setter writes its own field, then calls the partner setter on the other object so both
 * ends agree; the field is nulled before the old partner is told, so the call coming back sees no
 * change and stops. removeYou clears all five links before the inherited cleanup.
 */
package de.jalvovia.se.gt.ha5;

import de.uni_kassel.features.ReferenceHandler;
import de.uni_kassel.features.annotation.util.Property;
import de.upb.tools.fca.FEmptyIterator;
import de.upb.tools.fca.FHashSet;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class HFrame extends Node
{

	//==========================================================================

	public static final String PROPERTY_ACTIVITY = "activity";

	@Property(name = PROPERTY_ACTIVITY, partner = "frames", kind = ReferenceHandler.ReferenceKind.TO_ONE, adornment = ReferenceHandler.Adornment.NONE)
	private HActivity activity;

	@Property(name = PROPERTY_ACTIVITY)
	public boolean setActivity(final HActivity value)
	{
		boolean changed = false;
		// Moving f from activity a to b: the field is cleared, a.removeFromFrames(f) drops f and
		// calls back setActivity(null), which returns false; then the field becomes b and
		// b.addToFrames(f) adds f, whose call back here finds activity already equal to b.
		if (activity != value)
		{
			final HActivity oldValue = activity;
			if (activity != null)
			{
				activity = null;
				oldValue.removeFromFrames(this);
			}
			activity = value;
			if (value != null)
			{
				value.addToFrames(this);
			}
			changed = true;
		}
		return changed;
	}

	@Property(name = PROPERTY_ACTIVITY)
	public HFrame withActivity(final HActivity value)
	{
		setActivity(value);
		return this;
	}

	public HActivity getActivity()
	{
		return activity;
	}

	//==========================================================================

	public static final String PROPERTY_FIRST = "first";

	/**
	 * first and next are the two ends of one link between frames: setFirst and setNext call each
	 * other so that a.next == b and b.first == a hold together.
	 */
	@Property(name = PROPERTY_FIRST, partner = "next", kind = ReferenceHandler.ReferenceKind.TO_ONE, adornment = ReferenceHandler.Adornment.NONE)
	private HFrame first;

	@Property(name = PROPERTY_FIRST)
	public boolean setFirst(final HFrame value)
	{
		boolean changed = false;
		if (first != value)
		{
			final HFrame oldValue = first;
			if (first != null)
			{
				first = null;
				oldValue.setNext(null);
			}
			first = value;
			if (value != null)
			{
				value.setNext(this);
			}
			changed = true;
		}
		return changed;
	}

	@Property(name = PROPERTY_FIRST)
	public HFrame withFirst(final HFrame value)
	{
		setFirst(value);
		return this;
	}

	public HFrame getFirst()
	{
		return first;
	}

	//==========================================================================

	public static final String PROPERTY_NEXT = "next";

	@Property(name = PROPERTY_NEXT, partner = "first", kind = ReferenceHandler.ReferenceKind.TO_ONE, adornment = ReferenceHandler.Adornment.NONE)
	private HFrame next;

	@Property(name = PROPERTY_NEXT)
	public boolean setNext(final HFrame value)
	{
		boolean changed = false;
		// Example: a.next is b and a.setNext(c) runs. The field is nulled, b.setFirst(null) clears
		// b.first and its call a.setNext(null) finds nothing to do; then a.next becomes c and
		// c.setFirst(a) runs, which, if c.first was some d, first clears d.next the same way.
		if (next != value)
		{
			final HFrame oldValue = next;
			if (next != null)
			{
				next = null;
				oldValue.setFirst(null);
			}
			next = value;
			if (value != null)
			{
				value.setFirst(this);
			}
			changed = true;
		}
		return changed;
	}

	@Property(name = PROPERTY_NEXT)
	public HFrame withNext(final HFrame value)
	{
		setNext(value);
		return this;
	}

	public HFrame getNext()
	{
		return next;
	}

	//==========================================================================

	public static final String PROPERTY_STACK = "stack";

	/**
	 * Partner end is the stack's topFrame: setStack calls setTopFrame(null) on the old stack and
	 * setTopFrame(this) on the new one.
	 */
	@Property(name = PROPERTY_STACK, partner = "topFrame", kind = ReferenceHandler.ReferenceKind.TO_ONE, adornment = ReferenceHandler.Adornment.NONE)
	private HStack stack;

	@Property(name = PROPERTY_STACK)
	public boolean setStack(final HStack value)
	{
		boolean changed = false;
		if (stack != value)
		{
			final HStack oldValue = stack;
			if (stack != null)
			{
				stack = null;
				oldValue.setTopFrame(null);
			}
			stack = value;
			if (value != null)
			{
				value.setTopFrame(this);
			}
			changed = true;
		}
		return changed;
	}

	@Property(name = PROPERTY_STACK)
	public HFrame withStack(final HStack value)
	{
		setStack(value);
		return this;
	}

	public HStack getStack()
	{
		return stack;
	}

	//==========================================================================

	public static final String PROPERTY_VARS = "vars";

	/**
	 * Variables in this frame; addToVars and removeFromVars call setFrame on the variable so its
	 * back link follows the set.
	 */
	@Property(name = PROPERTY_VARS, partner = "frame", kind = ReferenceHandler.ReferenceKind.TO_MANY, adornment = ReferenceHandler.Adornment.NONE)
	private FHashSet<HVar> vars;

	@Property(name = PROPERTY_VARS)
	public Set<? extends HVar> getVars()
	{
		return vars == null ? Collections.EMPTY_SET : Collections
				.unmodifiableSet(vars);
	}

	@Property(name = PROPERTY_VARS)
	public boolean addToVars(final HVar value)
	{
		boolean changed = false;
		if (value != null)
		{
			if (vars == null)
			{
				this.vars = new FHashSet<HVar>();
			}
			if ((changed = vars.add(value)))
			{
				value.setFrame(this);
			}
		}
		return changed;
	}

	@Property(name = PROPERTY_VARS)
	public HFrame withVars(final HVar value)
	{
		addToVars(value);
		return this;
	}

	public HFrame withoutVars(final HVar value)
	{
		removeFromVars(value);
		return this;
	}

	public boolean removeFromVars(final HVar value)
	{
		boolean changed = false;
		if (vars != null && value != null)
		{
			if ((changed = vars.remove(value)))
			{
				value.setFrame(null);
			}
		}
		return changed;
	}

	@Property(name = PROPERTY_VARS)
	public void removeAllFromVars()
	{
		HVar tmpValue;
		for (Iterator<? extends HVar> iter = this.iteratorOfVars(); iter
				.hasNext();)
		{
			tmpValue = iter.next();
			this.removeFromVars(tmpValue);
		}
	}

	@Property(name = PROPERTY_VARS)
	public boolean hasInVars(final HVar value)
	{
		if (vars == null || value == null || !vars.contains(value))
		{
			return false;
		}
		return true;
	}

	@Property(name = PROPERTY_VARS)
	public Iterator<? extends HVar> iteratorOfVars()
	{
		return vars == null ? FEmptyIterator.get() : vars.iterator();
	}

	@Property(name = PROPERTY_VARS)
	public int sizeOfVars()
	{
		return vars == null ? 0 : vars.size();
	}

	//==========================================================================

	@Override
	public void removeYou()
	{
		// Activity, both chain neighbours, stack and variables are detached through their setters
		// so each partner drops its reference, then the inherited removeYou runs.
		this.setActivity(null);
		this.setFirst(null);
		this.setNext(null);
		this.setStack(null);
		this.removeAllFromVars();
		super.removeYou();
	}
}
