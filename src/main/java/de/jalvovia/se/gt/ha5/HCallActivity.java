/*
 * Overrides exec to drive the graph forward step by step inside a pushed frame. It takes the graph
 * this node belongs to, calls H_pushPCFrame once, then repeats H_step as long as some HStack in
 * the graph has a top frame whose activity is neither this call activity nor named stop, and
 * finally calls H_popPCFrame. methodName is a plain string attribute with no partner.
 */
package de.jalvovia.se.gt.ha5;

import de.uni_kassel.features.ReferenceHandler;
import de.uni_kassel.features.annotation.util.Property;
import de.upb.tools.sdm.JavaSDM;
import de.upb.tools.sdm.JavaSDMException;

public class HCallActivity extends HActivity
{

	//==========================================================================

	@Override
	public void exec()
	{
		boolean fujaba__Success = false;
		Graph g = null;
		HActivity activity = null;
		HFrame f = null;
		java.util.Iterator fujaba__IterGToRoot = null;
		Object _TmpObject = null;
		HStack root = null;
		try
		{
			fujaba__Success = false;
			// Without a graph this ensure throws, nothing is pushed, and each later block fails
			// the same way, so no step and no pop happen.
			g = this.getGraph();
			JavaSDM.ensure(g != null);
			g.H_pushPCFrame();
			fujaba__Success = true;
		} catch (JavaSDMException fujaba__InternalException)
		{
			fujaba__Success = false;
		}
		do
		{
			try
			{
				fujaba__Success = false;
				JavaSDM.ensure(g != null);
				JavaSDM.ensure(g.equals(this.getGraph()));
				// The flag set here is overwritten by the stack check below, so a step's outcome
				// does not decide whether the loop goes on.
				g.H_step();
				fujaba__Success = true;
			} catch (JavaSDMException fujaba__InternalException)
			{
				fujaba__Success = false;
			}
			try
			{
				fujaba__Success = false;
				JavaSDM.ensure(g != null);
				JavaSDM.ensure(g.equals(this.getGraph()));
				fujaba__Success = false;
				// Scans all graph nodes for any HStack whose top frame runs an activity other than
				// this one and not named stop; other nodes, and stacks lacking a top frame or
				// activity, fail an ensure and are skipped by the catch.
				for (fujaba__IterGToRoot = g.iteratorOfNodes(); !fujaba__Success
						&& fujaba__IterGToRoot.hasNext();)
				{
					try
					{
						_TmpObject = fujaba__IterGToRoot.next();
						JavaSDM.ensure(_TmpObject instanceof HStack);
						root = (HStack) _TmpObject;
						f = root.getTopFrame();
						JavaSDM.ensure(f != null);
						activity = f.getActivity();
						JavaSDM.ensure(activity != null);
						JavaSDM.ensure(!this.equals(activity));
						JavaSDM.ensure(JavaSDM.stringCompare(activity.getName(),
								"stop") != 0);
						fujaba__Success = true;
					} catch (JavaSDMException fujaba__InternalException)
					{
						fujaba__Success = false;
					}
				}
				JavaSDM.ensure(fujaba__Success);
				fujaba__Success = true;
			} catch (JavaSDMException fujaba__InternalException)
			{
				fujaba__Success = false;
			}
		} while (fujaba__Success);
		try
		{
			fujaba__Success = false;
			JavaSDM.ensure(g != null);
			JavaSDM.ensure(g.equals(this.getGraph()));
			g.H_popPCFrame();
			fujaba__Success = true;
		} catch (JavaSDMException fujaba__InternalException)
		{
			fujaba__Success = false;
		}
	}

	//==========================================================================

	public static final String PROPERTY_METHOD_NAME = "methodName";

	@Property(name = PROPERTY_METHOD_NAME, kind = ReferenceHandler.ReferenceKind.ATTRIBUTE)
	private String methodName;

	@Property(name = PROPERTY_METHOD_NAME)
	public void setMethodName(final String value)
	{
		this.methodName = value;
	}

	public HCallActivity withMethodName(final String value)
	{
		setMethodName(value);
		return this;
	}

	@Property(name = PROPERTY_METHOD_NAME)
	public String getMethodName()
	{
		return this.methodName;
	}
}
