/*
 * Links C nodes to one another through a many-to-many pair of sets, left and right, kept mirrored
 * so that Y is in X's left set exactly when X is in Y's right set. Each add or remove first
 * changes its own set, then calls the partner method on the other node, which calls back; that
 * callback stops because the set operation then reports no change. Both sets are created lazily on
 * the first add, so the readers treat a null field as empty. removeYou unlinks every neighbour on
 * both sides before the inherited cleanup runs.
 */
package de.jalvovia.se.gt.ha5;

import de.uni_kassel.features.ReferenceHandler;
import de.uni_kassel.features.annotation.util.Property;
import de.upb.tools.fca.FEmptyIterator;
import de.upb.tools.fca.FHashSet;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class C extends Node
{

	//==========================================================================

	public static final String PROPERTY_LEFT = "left";

	/**
	 * Nodes on this node's left side; stays null until the first add, and each member is expected
	 * to hold this node in its own right set.
	 */
	@Property(name = PROPERTY_LEFT, partner = "right", kind = ReferenceHandler.ReferenceKind.TO_MANY, adornment = ReferenceHandler.Adornment.NONE)
	private FHashSet<C> left;

	@Property(name = PROPERTY_LEFT)
	public Set<? extends C> getLeft()
	{
		// Returns a read-only view, so callers can only change membership through addToLeft and
		// removeFromLeft, which keep the partner side in step; the empty set stands in before the
		// first add.
		return left == null ? Collections.EMPTY_SET : Collections
				.unmodifiableSet(left);
	}

	@Property(name = PROPERTY_LEFT)
	public boolean addToLeft(final C value)
	{
		boolean changed = false;
		if (value != null)
		{
			if (left == null)
			{
				this.left = new FHashSet<C>();
			}
			// The partner call runs only when the value was new, which ends the exchange:
			// x.addToLeft(y) adds y, then y.addToRight(x) adds x, then x.addToLeft(y) finds y
			// present and returns false.
			if ((changed = left.add(value)))
			{
				value.addToRight(this);
			}
		}
		return changed;
	}

	@Property(name = PROPERTY_LEFT)
	public C withLeft(final C value)
	{
		addToLeft(value);
		return this;
	}

	public C withoutLeft(final C value)
	{
		removeFromLeft(value);
		return this;
	}

	public boolean removeFromLeft(final C value)
	{
		boolean changed = false;
		// Returns false for a null value or a set never filled; the partner side is cleared only
		// when this side really held the value.
		if (left != null && value != null)
		{
			if ((changed = left.remove(value)))
			{
				value.removeFromRight(this);
			}
		}
		return changed;
	}

	@Property(name = PROPERTY_LEFT)
	public void removeAllFromLeft()
	{
		C tmpValue;
		// Each removal also takes this node out of the neighbour's right set through the partner
		// call.
		for (Iterator<? extends C> iter = this.iteratorOfLeft(); iter.hasNext();)
		{
			tmpValue = iter.next();
			this.removeFromLeft(tmpValue);
		}
	}

	@Property(name = PROPERTY_LEFT)
	public boolean hasInLeft(final C value)
	{
		if (left == null || value == null || !left.contains(value))
		{
			return false;
		}
		return true;
	}

	@Property(name = PROPERTY_LEFT)
	public Iterator<? extends C> iteratorOfLeft()
	{
		return left == null ? FEmptyIterator.get() : left.iterator();
	}

	@Property(name = PROPERTY_LEFT)
	public int sizeOfLeft()
	{
		return left == null ? 0 : left.size();
	}

	//==========================================================================

	public static final String PROPERTY_RIGHT = "right";

	/**
	 * Nodes on this node's right side; the mirror of left, null until the first add.
	 */
	@Property(name = PROPERTY_RIGHT, partner = "left", kind = ReferenceHandler.ReferenceKind.TO_MANY, adornment = ReferenceHandler.Adornment.NONE)
	private FHashSet<C> right;

	@Property(name = PROPERTY_RIGHT)
	public Set<? extends C> getRight()
	{
		return right == null ? Collections.EMPTY_SET : Collections
				.unmodifiableSet(right);
	}

	@Property(name = PROPERTY_RIGHT)
	public boolean addToRight(final C value)
	{
		boolean changed = false;
		if (value != null)
		{
			if (right == null)
			{
				this.right = new FHashSet<C>();
			}
			// Mirror of addToLeft: x.addToRight(y) puts x into y's left set, and y's call back
			// into x finds y already present, which stops the recursion.
			if ((changed = right.add(value)))
			{
				value.addToLeft(this);
			}
		}
		return changed;
	}

	@Property(name = PROPERTY_RIGHT)
	public C withRight(final C value)
	{
		addToRight(value);
		return this;
	}

	public C withoutRight(final C value)
	{
		removeFromRight(value);
		return this;
	}

	public boolean removeFromRight(final C value)
	{
		boolean changed = false;
		if (right != null && value != null)
		{
			if ((changed = right.remove(value)))
			{
				value.removeFromLeft(this);
			}
		}
		return changed;
	}

	@Property(name = PROPERTY_RIGHT)
	public void removeAllFromRight()
	{
		C tmpValue;
		for (Iterator<? extends C> iter = this.iteratorOfRight(); iter.hasNext();)
		{
			tmpValue = iter.next();
			this.removeFromRight(tmpValue);
		}
	}

	@Property(name = PROPERTY_RIGHT)
	public boolean hasInRight(final C value)
	{
		if (right == null || value == null || !right.contains(value))
		{
			return false;
		}
		return true;
	}

	@Property(name = PROPERTY_RIGHT)
	public Iterator<? extends C> iteratorOfRight()
	{
		return right == null ? FEmptyIterator.get() : right.iterator();
	}

	@Property(name = PROPERTY_RIGHT)
	public int sizeOfRight()
	{
		return right == null ? 0 : right.size();
	}

	//==========================================================================

	@Override
	public void removeYou()
	{
		// Both sides are unlinked first so no neighbour keeps this node in its sets.
		this.removeAllFromLeft();
		this.removeAllFromRight();
		super.removeYou();
	}
}
