/*
 * Runs an interpreter over a graph of story-diagram elements, where a stack of frames walks
 * activities joined by guarded transitions. runSpezification first builds an HStack with one frame
 * on the start activity of the diagram named main. It then repeats H_step while a stack's top
 * frame sits on an activity not named stop. H_step stores the current activity's name in the
 * frame's activity variable, executes the activity of that name that holds the frame, and calls
 * H_advance, which follows the outgoing transition whose guard equals the frame's h_sdm value.
 * H_pushPCFrame and H_popPCFrame enter and leave a called diagram by moving the stack link between
 * frames chained through next.
 */
package de.jalvovia.se.gt.ha5;

import de.uni_kassel.features.ReferenceHandler.Adornment;
import de.uni_kassel.features.ReferenceHandler.ReferenceKind;
import de.uni_kassel.features.annotation.util.Property;
import de.upb.tools.fca.FEmptyIterator;
import de.upb.tools.fca.FHashSet;
import de.upb.tools.sdm.JavaSDM;
import de.upb.tools.sdm.JavaSDMException;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * Owns the model objects through two to-many sets and runs pattern methods against them. Each
 * pattern uses one scheme: nested loops bind candidates, JavaSDM.ensure throws JavaSDMException
 * when a check fails, the surrounding catch moves on to the next candidate, and a final ensure
 * decides whether the changes after the search run.
 */
public class Graph {

	public static final String PROPERTY_NODES = "nodes";

	/**
	 * Every pattern searches this set by type (stacks, variables, activities), so the first
	 * candidate that passes depends on the set's iteration order.
	 */
	@Property(name = "nodes", partner = "graph", kind = ReferenceKind.TO_MANY, adornment = Adornment.NONE)
	private FHashSet<Node> nodes;
	
	public static final String PROPERTY_TRANSITIONS = "transitions";

	/**
	 * The patterns reach transitions through an activity's source transitions, not through this
	 * set.
	 */
	@Property(name = "transitions", partner = "graph", kind = ReferenceKind.TO_MANY, adornment = Adornment.NONE)
	private FHashSet<HTransition> transitions;

	/**
	 * Failure branch of H_advance. For a stack whose top frame f sits on activity a1, it finds a
	 * source transition of a1 guarded failure that leads to a different activity a2. It also
	 * requires f to own an h_sdm variable holding failure, and then moves the frame from a1 to a2.
	 * If no stack passes every check, nothing changes.
	 */
	private void H_advanceFailure() {
		boolean success = false;
		HActivity a2 = null;
		Iterator iterA1ToT = null;
		HTransition t = null;
		HActivity a1 = null;
		Iterator iterFToHv = null;
		HVar hv = null;
		HFrame f = null;
		Iterator iterThisToRoot = null;
		Object tmpObject = null;
		HStack root = null;
		try {
			success = false;
			iterThisToRoot = this.iteratorOfNodes();
			while (!(success) && iterThisToRoot.hasNext()) {
				try {
					tmpObject = iterThisToRoot.next();
					JavaSDM.ensure(tmpObject instanceof HStack);
					root = (HStack) tmpObject;
					f = root.getTopFrame();
					JavaSDM.ensure(f != null);
					a1 = f.getActivity();
					JavaSDM.ensure(a1 != null);
					success = false;
					iterA1ToT = a1.iteratorOfSourceTransition();
					while (!(success) && iterA1ToT.hasNext()) {
						try {
							t = (HTransition) iterA1ToT.next();
							JavaSDM.ensure(t != null);
							a2 = t.getTarget();
							JavaSDM.ensure(a2 != null);
							// Self-loops are rejected, so an advancing frame always changes
							// activity.
							JavaSDM.ensure(!(a2.equals(a1)));
							JavaSDM.ensure(JavaSDM.stringCompare(t.getGuard(), "failure") == 0);
							success = true;
						} catch (JavaSDMException e) {
							success = false;
						}
					}
					// With no matching transition this ensure throws into the outer catch, and the
					// next stack is tried without checking variables.
					JavaSDM.ensure(success);
					success = false;
					iterFToHv = f.iteratorOfVars();
					while (!(success) && iterFToHv.hasNext()) {
						try {
							hv = (HVar) iterFToHv.next();
							JavaSDM.ensure(hv != null);
							// The h_sdm value must equal the guard, so a frame whose h_sdm holds
							// success is left to H_advanceSuccess.
							JavaSDM.ensure(JavaSDM.stringCompare(hv.getHStringAttr(), "failure") == 0);
							JavaSDM.ensure(JavaSDM.stringCompare(hv.getHVarName(), "h_sdm") == 0);
							success = true;
						} catch (JavaSDMException e) {
							success = false;
						}
					}
					JavaSDM.ensure(success);
					success = true;
				} catch (JavaSDMException e) {
					success = false;
				}
			}
			// Reached only after a full match. Otherwise a1, a2 and f may still hold a rejected
			// candidate, and this ensure keeps that frame from being moved.
			JavaSDM.ensure(success);
			a1.removeFromFrames(f);
			a2.addToFrames(f);
			success = true;
		} catch (JavaSDMException e) {
			success = false;
		}
	}

	/**
	 * Same search as H_advanceFailure, with success as both the required guard and the required
	 * h_sdm value. The frame moves to the target of the success transition.
	 */
	private void H_advanceSuccess() {
		boolean success = false;
		HActivity a2 = null;
		Iterator iterA1ToT = null;
		HTransition t = null;
		HActivity a1 = null;
		Iterator iterFToHv = null;
		HVar hv = null;
		HFrame f = null;
		Iterator iterThisToRoot = null;
		Object tmpObject = null;
		HStack root = null;
		try {
			success = false;
			iterThisToRoot = this.iteratorOfNodes();
			while (!(success) && iterThisToRoot.hasNext()) {
				try {
					tmpObject = iterThisToRoot.next();
					JavaSDM.ensure(tmpObject instanceof HStack);
					root = (HStack) tmpObject;
					f = root.getTopFrame();
					JavaSDM.ensure(f != null);
					a1 = f.getActivity();
					JavaSDM.ensure(a1 != null);
					success = false;
					iterA1ToT = a1.iteratorOfSourceTransition();
					while (!(success) && iterA1ToT.hasNext()) {
						try {
							t = (HTransition) iterA1ToT.next();
							JavaSDM.ensure(t != null);
							a2 = t.getTarget();
							JavaSDM.ensure(a2 != null);
							JavaSDM.ensure(!(a2.equals(a1)));
							JavaSDM.ensure(JavaSDM.stringCompare(t.getGuard(), "success") == 0);
							success = true;
						} catch (JavaSDMException e) {
							success = false;
						}
					}
					JavaSDM.ensure(success);
					success = false;
					iterFToHv = f.iteratorOfVars();
					while (!(success) && iterFToHv.hasNext()) {
						try {
							hv = (HVar) iterFToHv.next();
							JavaSDM.ensure(hv != null);
							JavaSDM.ensure(JavaSDM.stringCompare(hv.getHStringAttr(), "success") == 0);
							JavaSDM.ensure(JavaSDM.stringCompare(hv.getHVarName(), "h_sdm") == 0);
							success = true;
						} catch (JavaSDMException e) {
							success = false;
						}
					}
					JavaSDM.ensure(success);
					success = true;
				} catch (JavaSDMException e) {
					success = false;
				}
			}
			JavaSDM.ensure(success);
			a1.removeFromFrames(f);
			a2.addToFrames(f);
			success = true;
		} catch (JavaSDMException e) {
			success = false;
		}
	}

	/**
	 * Picks the branch. The first pattern looks for an h_sdm variable of some stack's top frame
	 * whose value is success. A match calls H_advanceSuccess. Any other outcome, including a frame
	 * without h_sdm, calls H_advanceFailure, which still requires failure and so moves nothing
	 * when h_sdm holds another value.
	 */
	private void H_advance() {
		boolean success = false;
		HFrame f = null;
		Iterator iterThisToRoot = null;
		Object tmpObject = null;
		HStack root = null;
		Iterator iterThisToSdm = null;
		HVar sdm = null;
		try {
			success = false;
			iterThisToSdm = this.iteratorOfNodes();
			while (!(success) && iterThisToSdm.hasNext()) {
				try {
					tmpObject = iterThisToSdm.next();
					JavaSDM.ensure(tmpObject instanceof HVar);
					sdm = (HVar) tmpObject;
					success = false;
					iterThisToRoot = this.iteratorOfNodes();
					while (!(success) && iterThisToRoot.hasNext()) {
						try {
							tmpObject = iterThisToRoot.next();
							JavaSDM.ensure(tmpObject instanceof HStack);
							root = (HStack) tmpObject;
							f = root.getTopFrame();
							JavaSDM.ensure(f != null);
							// The variable is bound first, then a stack whose top frame owns it.
							// Variables of lower frames fail here, and the next variable is tried.
							JavaSDM.ensure(f.equals(sdm.getFrame()));
							JavaSDM.ensure(this.equals(f.getGraph()));
							success = true;
						} catch (JavaSDMException e) {
							success = false;
						}
					}
					JavaSDM.ensure(success);
					// Name and value are checked only after the stack search, so an activity
					// variable bound above is rejected here and the outer loop goes on.
					JavaSDM.ensure(JavaSDM.stringCompare(sdm.getHStringAttr(), "success") == 0);
					JavaSDM.ensure(JavaSDM.stringCompare(sdm.getHVarName(), "h_sdm") == 0);
					success = true;
				} catch (JavaSDMException e) {
					success = false;
				}
			}
			JavaSDM.ensure(success);
			success = true;
		} catch (JavaSDMException e) {
			success = false;
		}
		if (success) {
			try {
				success = false;
				this.H_advanceSuccess();
				success = true;
			} catch (JavaSDMException e) {
				success = false;
			}
		} else {
			try {
				success = false;
				this.H_advanceFailure();
				success = true;
			} catch (JavaSDMException e) {
				success = false;
			}
		}
	}

	/**
	 * Builds the starting state. It finds an activity a1 whose getDiagram is non-null, equals its
	 * getDiag, belongs to this graph and is named main. It then creates one stack, one frame on
	 * a1, and the frame's two variables h_sdm and activity. With test's data, a1 is the activity
	 * named a1, the only one given setDiagram(main).
	 */
	private void H_createPCStack() {
         boolean success = false;
         HStoryDiagram sd = null;
         Iterator iterThisToA1 = null;
         Object tmpObject = null;
         HActivity a1 = null;
         HStack root = null;
         HFrame f = null;
         HVar sdm = null;
         HVar activityVar = null;
         try {
                 success = false;
                 iterThisToA1 = this.iteratorOfNodes();
                 while ((!(success) && iterThisToA1.hasNext())) {
                         try {
                                 tmpObject = iterThisToA1.next();
                                 JavaSDM.ensure(tmpObject instanceof HActivity);
                                 a1 = (HActivity) tmpObject;
                                 sd = a1.getDiagram();
                                 JavaSDM.ensure(sd != null);
                                 JavaSDM.ensure(sd.equals(a1.getDiag()));
                                 JavaSDM.ensure(this.equals(sd.getGraph()));
                                 JavaSDM.ensure(JavaSDM.stringCompare(sd.getName(), "main") == 0);
                                 success = true;
                         }
                         catch (JavaSDMException e) 
                         {
                                 success = false;
                         }
                 }
                 // Without such a start activity nothing is created, and the later steps find no
                 // stack to work on.
                 JavaSDM.ensure(success);
                 root = new HStack();
                 f = new HFrame();
                 sdm = new HVar();
                 activityVar = new HVar();
                 // Only a name is set here. In this class, the only write to an h_sdm value is in
                 // H_popPCFrame, which sets success.
                 sdm.setHVarName("h_sdm");
                 activityVar.setHVarName("activity");
                 root.setGraph(this);
                 f.setGraph(this);
                 sdm.setGraph(this);
                 activityVar.setGraph(this);
                 // Only the current frame carries the stack link: push clears it on the caller's
                 // frame and sets it on the new one, and pop does the reverse.
                 f.setStack(root);
                 a1.addToFrames(f);
                 sdm.setFrame(f);
                 activityVar.setFrame(f);
                 success = true;
         }
         catch (JavaSDMException e) 
         {
                 success = false;
         }
 }
	

	private void H_exec(HActivity activity) {

	}

	/**
	 * Copies the name of the top frame's activity into that frame's variable named activity, so
	 * H_step can look the activity up by name. An activity named stop is excluded, which leaves
	 * the variable at its previous value.
	 */
	private void H_getCurrent() {
		boolean success = false;
		HActivity a1 = null;
		Iterator iterThisToVar = null;
		Object tmpObject = null;
		HVar var = null;
		HFrame f = null;
		Iterator iterThisToRoot = null;
		HStack root = null;
		try {
			success = false;
			iterThisToRoot = this.iteratorOfNodes();
			while (!(success) && iterThisToRoot.hasNext()) {
				try {
					tmpObject = iterThisToRoot.next();
					JavaSDM.ensure(tmpObject instanceof HStack);
					root = (HStack) tmpObject;
					f = root.getTopFrame();
					JavaSDM.ensure(f != null);
					JavaSDM.ensure(this.equals(f.getGraph()));
					a1 = f.getActivity();
					JavaSDM.ensure(a1 != null);
					JavaSDM.ensure(this.equals(a1.getGraph()));
					JavaSDM.ensure(JavaSDM.stringCompare(a1.getName(), "stop") != 0);
					success = false;
					iterThisToVar = this.iteratorOfNodes();
					while (!(success) && iterThisToVar.hasNext()) {
						try {
							tmpObject = iterThisToVar.next();
							JavaSDM.ensure(tmpObject instanceof HVar);
							var = (HVar) tmpObject;
							JavaSDM.ensure(f.equals(var.getFrame()));
							JavaSDM.ensure(JavaSDM.stringCompare(var.getHVarName(), "activity") == 0);
							success = true;
						} catch (JavaSDMException e) {
							success = false;
						}
					}
					JavaSDM.ensure(success);
					success = true;
				} catch (JavaSDMException e) {
					success = false;
				}
			}
			JavaSDM.ensure(success);
			// Runs only after a full match, so var and a1 belong to the same stack's top frame.
			var.setHStringAttr(a1.getName());
			success = true;
		} catch (JavaSDMException e) {
			success = false;
		}
		// When the copy did not happen, this block only checks whether the variable already holds
		// the current activity's name. It changes nothing, and its result is not used further.
		if (!(success)) {
			try {
				success = false;
				JavaSDM.ensure(f != null);
				JavaSDM.ensure(root != null);
				JavaSDM.ensure(var != null);
				JavaSDM.ensure(f.equals(var.getFrame()));
				JavaSDM.ensure(root.equals(f.getStack()));
				JavaSDM.ensure(this.equals(f.getGraph()));
				JavaSDM.ensure(this.equals(root.getGraph()));
				JavaSDM.ensure(this.equals(var.getGraph()));
				a1 = f.getActivity();
				JavaSDM.ensure(a1 != null);
				JavaSDM.ensure(this.equals(a1.getGraph()));
				JavaSDM.ensure(JavaSDM.stringCompare(var.getHStringAttr(), a1.getName()) == 0);
				JavaSDM.ensure(JavaSDM.stringCompare(var.getHVarName(), "activity") == 0);
				success = true;
			} catch (JavaSDMException e) {
				success = false;
			}
		}
	}

	/**
	 * Leaves a called diagram. The top frame f2 and the frame f below it (f2's next) must sit on
	 * different activities, and f must own an h_sdm variable. f2 is unlinked and removed, the
	 * caller's h_sdm is set to success, and f becomes the current frame again.
	 */
	protected void H_popPCFrame() {
		boolean success = false;
		HActivity a1 = null;
		Iterator iterFToSdm = null;
		HVar sdm = null;
		HFrame f = null;
		HActivity a2 = null;
		HFrame f2 = null;
		Iterator iterThisToRoot = null;
		Object tmpObject = null;
		HStack root = null;
		try {
			success = false;
			iterThisToRoot = this.iteratorOfNodes();
			while (!(success) && iterThisToRoot.hasNext()) {
				try {
					tmpObject = iterThisToRoot.next();
					JavaSDM.ensure(tmpObject instanceof HStack);
					root = (HStack) tmpObject;
					f2 = root.getTopFrame();
					JavaSDM.ensure(f2 != null);
					JavaSDM.ensure(this.equals(f2.getGraph()));
					a2 = f2.getActivity();
					JavaSDM.ensure(a2 != null);
					f = f2.getNext();
					JavaSDM.ensure(f != null);
					JavaSDM.ensure(!(f2.equals(f)));
					a1 = f.getActivity();
					JavaSDM.ensure(a1 != null);
					JavaSDM.ensure(!(a2.equals(a1)));
					success = false;
					iterFToSdm = f.iteratorOfVars();
					while (!(success) && iterFToSdm.hasNext()) {
						try {
							sdm = (HVar) iterFToSdm.next();
							JavaSDM.ensure(sdm != null);
							JavaSDM.ensure(JavaSDM.stringCompare(sdm.getHVarName(), "h_sdm") == 0);
							success = true;
						} catch (JavaSDMException e) {
							success = false;
						}
					}
					JavaSDM.ensure(success);
					success = true;
				} catch (JavaSDMException e) {
					success = false;
				}
			}
			JavaSDM.ensure(success);
			// Clearing f2's stack link here and setting it on f at the end moves the current-frame
			// marker back to the caller.
			f2.setGraph(null);
			f2.setStack(null);
			f2.setNext(null);
			a2.removeFromFrames(f2);
			// Reporting success to the caller lets the next H_advance, which reads the top frame's
			// h_sdm, follow the success transition out of the call activity.
			sdm.setHStringAttr("success");
			f2.removeYou();
			f.setStack(root);
			success = true;
		} catch (JavaSDMException e) {
			success = false;
		}
	}

	/**
	 * Enters a call: the top frame's activity must be an HCallActivity a1, and a2 the start
	 * activity (getDiagram) of a diagram that also holds it (getDiag) and whose name equals a1's
	 * method name. A new frame on a2 becomes the top frame.
	 */
	protected void H_pushPCFrame() {
		boolean success = false;
		Object tmpObject = null;
		HCallActivity a1 = null;
		HFrame f = null;
		Iterator iterThisToRoot = null;
		HStack root = null;
		HStoryDiagram sd = null;
		Iterator iterThisToA2 = null;
		HActivity a2 = null;
		HFrame f2 = null;
		HVar sdm = null;
		HVar activityVar = null;
		try {
			success = false;
			// The target activity a2 is the outer loop and the calling stack the inner one, so
			// every stack is tried for each candidate a2. A candidate equal to the call activity
			// is skipped.
			iterThisToA2 = this.iteratorOfNodes();
			while (!(success) && iterThisToA2.hasNext()) {
				try {
					tmpObject = iterThisToA2.next();
					JavaSDM.ensure(tmpObject instanceof HActivity);
					a2 = (HActivity) tmpObject;
					success = false;
					iterThisToRoot = this.iteratorOfNodes();
					while (!(success) && iterThisToRoot.hasNext()) {
						try {
							tmpObject = iterThisToRoot.next();
							JavaSDM.ensure(tmpObject instanceof HStack);
							root = (HStack) tmpObject;
							f = root.getTopFrame();
							JavaSDM.ensure(f != null);
							JavaSDM.ensure(this.equals(f.getGraph()));
							tmpObject = f.getActivity();
							JavaSDM.ensure(tmpObject instanceof HCallActivity);
							a1 = (HCallActivity) tmpObject;
							JavaSDM.ensure(!(a2.equals(a1)));
							JavaSDM.ensure(this.equals(a1.getGraph()));
							success = true;
						} catch (JavaSDMException e) {
							success = false;
						}
					}
					JavaSDM.ensure(success);
					sd = a2.getDiagram();
					JavaSDM.ensure(sd != null);
					JavaSDM.ensure(sd.equals(a2.getDiag()));
					JavaSDM.ensure(this.equals(sd.getGraph()));
					// The called diagram is chosen by name. In test, the call activity a2 has
					// method name m1, so the new frame goes on an activity whose diagram is named
					// m1.
					JavaSDM.ensure(JavaSDM.stringCompare(sd.getName(), a1.getMethodName()) == 0);
					success = true;
				} catch (JavaSDMException e) {
					success = false;
				}
			}
			JavaSDM.ensure(success);
			// The caller's frame loses the stack link and stays reachable only through f2's next
			// link, which H_popPCFrame follows to return.
			f.setStack(null);
			f2 = new HFrame();
			sdm = new HVar();
			// The callee frame gets its own h_sdm and activity variables, so the caller's values
			// stay untouched until the pop.
			activityVar = new HVar();
			sdm.setHVarName("h_sdm");
			activityVar.setHVarName("activity");
			f2.setGraph(this);
			sdm.setGraph(this);
			activityVar.setGraph(this);
			f2.setStack(root);
			f2.setNext(f);
			a2.addToFrames(f2);
			sdm.setFrame(f2);
			activityVar.setFrame(f2);
			success = true;
		} catch (JavaSDMException e) {
			success = false;
		}
	}

	/**
	 * Performs one interpreter step in three searches. First it refreshes the activity variable
	 * through H_getCurrent. Next it binds that variable together with the stack whose top frame
	 * owns it. Last it finds the activity named by the variable that holds the frame, executes it
	 * and advances. Each search catches its own failure, so later blocks re-check their inputs.
	 */
	protected void H_step() {
		boolean success = false;
		HFrame f = null;
		Iterator iterThisToRoot = null;
		Object tmpObject = null;
		HStack root = null;
		Iterator iterThisToActivity = null;
		HVar activity = null;
		Iterator iterThisToToExecute = null;
		HActivity toExecute = null;
		try {
			success = false;
			this.H_getCurrent();
			success = true;
		} catch (JavaSDMException e) {
			success = false;
		}
		try {
			success = false;
			iterThisToActivity = this.iteratorOfNodes();
			while (!(success) && iterThisToActivity.hasNext()) {
				try {
					tmpObject = iterThisToActivity.next();
					JavaSDM.ensure(tmpObject instanceof HVar);
					activity = (HVar) tmpObject;
					success = false;
					iterThisToRoot = this.iteratorOfNodes();
					while (!(success) && iterThisToRoot.hasNext()) {
						try {
							tmpObject = iterThisToRoot.next();
							JavaSDM.ensure(tmpObject instanceof HStack);
							root = (HStack) tmpObject;
							f = root.getTopFrame();
							JavaSDM.ensure(f != null);
							JavaSDM.ensure(f.equals(activity.getFrame()));
							JavaSDM.ensure(this.equals(f.getGraph()));
							success = true;
						} catch (JavaSDMException e) {
							success = false;
						}
					}
					JavaSDM.ensure(success);
					JavaSDM.ensure(JavaSDM.stringCompare(activity.getHVarName(), "activity") == 0);
					success = true;
				} catch (JavaSDMException e) {
					success = false;
				}
			}
			JavaSDM.ensure(success);
			success = true;
		} catch (JavaSDMException e) {
			success = false;
		}
		// Re-checks every binding, because after a failed search activity, f and root keep
		// whatever candidates were tried last.
		try {
			success = false;
			JavaSDM.ensure(activity != null);
			JavaSDM.ensure(f != null);
			JavaSDM.ensure(root != null);
			JavaSDM.ensure(f.equals(activity.getFrame()));
			JavaSDM.ensure(root.equals(f.getStack()));
			JavaSDM.ensure(this.equals(activity.getGraph()));
			JavaSDM.ensure(this.equals(root.getGraph()));
			JavaSDM.ensure(JavaSDM.stringCompare(activity.getHVarName(), "activity") == 0);
			success = false;
			iterThisToToExecute = this.iteratorOfNodes();
			while (!(success) && iterThisToToExecute.hasNext()) {
				try {
					tmpObject = iterThisToToExecute.next();
					JavaSDM.ensure(tmpObject instanceof HActivity);
					toExecute = (HActivity) tmpObject;
					// If the top frame sits on a stop activity, H_getCurrent left the variable at
					// its earlier value. Unless that activity still holds f, this search finds
					// nothing and no activity runs.
					JavaSDM.ensure(JavaSDM.stringCompare(toExecute.getName(), activity.getHStringAttr()) == 0);
					// Equal names in other diagrams are skipped: only the frame's own activity runs.
					JavaSDM.ensure(toExecute.hasInFrames(f));
					success = true;
				} catch (JavaSDMException e) {
					success = false;
				}
			}
			JavaSDM.ensure(success);
			success = true;
		} catch (JavaSDMException e) {
			success = false;
			// Without a match the loop leaves the last activity it tried, which must not run.
			toExecute = null;
		}
		// exec runs before H_advance, so the transition is chosen from the h_sdm value as it
		// stands after execution.
		try {
			success = false;
			JavaSDM.ensure(toExecute != null);
			JavaSDM.ensure(this.equals(toExecute.getGraph()));
			toExecute.exec();
			this.H_advance();
			success = true;
		} catch (JavaSDMException e) {
			success = false;
		}
	}
	
	/************************************
     * COMMON METHODS FOR ATTRIBUTES
     */

    @Property(name="nodes")
    public void removeAllFromNodes() {
		// Removes through removeFromNodes, so each node's graph back-reference is cleared as well.
		Iterator<? extends Node> iter = this.iteratorOfNodes();
		while (iter.hasNext()) {
			Node tmpValue = iter.next();
			this.removeFromNodes(tmpValue);
		}
	}
	
	@Property(name="nodes")
    public Set<? extends Node> getNodes() {
		// Returns a read-only view, or an empty set when no node was ever added, so callers cannot
		// change the collection through it.
		return ((this.nodes == null) ? Collections.EMPTY_SET : Collections.unmodifiableSet(this.nodes));
	}
	
	@Property(name="nodes")
	public boolean addToNodes(Node value){
		boolean changed = false;
	    if(value != null){
		// The set is created on the first non-null add. A null value is ignored and returns false.
		if(this.nodes == null){
	    this.nodes = new FHashSet<Node>();
		}
	    changed = this.nodes.add(value);
	    // The back-reference is set only when the node is new, so adding a node twice returns
	    // false and leaves it unchanged.
	    if(changed){
	    value.setGraph(this);
	      }
	    }
	    return changed;
	}
	
	@Property(name="nodes")
    public Graph withNodes(Node value) {
		addToNodes(value);
		return this;
	}
	
	public Graph withoutNodes(Node value) {
		removeFromNodes(value);
		return this;
	}
	
	public boolean removeFromNodes(Node value){
		boolean changed = false;
		// Returns false for null, for an absent node, or before any add. Only an actual removal
		// clears the node's graph link.
		if(this.nodes != null && value != null){
		changed = this.nodes.remove(value);
	    if(changed){
		value.setGraph(null);
	    }
	    }
	    return changed;
	}
	
	@Property(name="nodes")
	public boolean hasInNodes(Node value){
		if(this.nodes != null && value != null &&
	    this.nodes.contains(value)){
		return true;
	    }
		return false;
	}
	
	@Property(name="nodes")
	public Iterator<? extends Node> iteratorOfNodes(){
		// Before the first add an empty iterator is returned, so every pattern loop simply finds
		// no candidate.
		return ((this.nodes == null) ? FEmptyIterator.get() : this.nodes
    		.iterator());
	}
	
	@Property(name="nodes")
	public int sizeOfNodes(){
		return ((this.nodes == null) ? 0 : this.nodes.size());
	}

	/**
	 * Drives a whole run. It builds the stack with H_createPCStack, then alternates H_step with a
	 * check that some stack's top frame sits on an activity not named stop. The loop ends when
	 * that check fails, that is, when the frame is on a stop activity or no stack has a current
	 * frame. A step that moves nothing leaves the check as it was.
	 */
	public void runSpezification() {
		boolean success = false;
		HActivity activity = null;
		HFrame f = null;
		Iterator iterThisToRoot = null;
		Object tmpObject = null;
		HStack root = null;
		try {
			success = false;
			this.H_createPCStack();
			success = true;
		} catch (JavaSDMException e) {
			success = false;
		}
		do {
			try {
				success = false;
				this.H_step();
				success = true;
			} catch (JavaSDMException e) {
				success = false;
			}
			try {
				success = false;
				iterThisToRoot = this.iteratorOfNodes();
				while (!(success) && iterThisToRoot.hasNext()) {
					try {
						tmpObject = iterThisToRoot.next();
						JavaSDM.ensure(tmpObject instanceof HStack);
						root = (HStack) tmpObject;
						f = root.getTopFrame();
						JavaSDM.ensure(f != null);
						activity = f.getActivity();
						JavaSDM.ensure(activity != null);
						// With test's data, both main's final activity and m1Stop carry the name
						// stop, so reaching either one ends the run.
						JavaSDM.ensure(JavaSDM.stringCompare(activity.getName(), "stop") != 0);
						success = true;
					} catch (JavaSDMException e) {
						success = false;
					}
				}
				JavaSDM.ensure(success);
				success = true;
			} catch (JavaSDMException e) {
				success = false;
			}
		} while ((success));
	}

	/**
	 * Builds a sample model and runs it. It chains four C objects through left, then builds
	 * diagram main from a1 to the call activity a2 (method m1) to stop. Diagram m1 runs from m1a1
	 * through grr1 and grr2 to m1Stop, and every edge carries a success or failure guard.
	 */
	public void test() {
		boolean success = false;
		C c1 = null;
		C c2 = null;
		C c3 = null;
		C c4 = null;
		HStoryDiagram main = null;
		HActivity a1 = null;
		HTransition t1 = null;
		HCallActivity a2 = null;
		HTransition t2 = null;
		HActivity stop = null;
		HActivity m1a1 = null;
		HStoryDiagram m1 = null;
		HTransition t3 = null;
		HGRR1Activity grr1 = null;
		HTransition t5 = null;
		HTransition t4 = null;
		HTransition t6 = null;
		HTransition t7 = null;
		HGRR2Activity grr2 = null;
		HActivity m1Stop = null;
		try {
			success = false;
			c1 = new C();
			c2 = new C();
			c3 = new C();
			c4 = new C();
			c1.setGraph(this);
			c2.setGraph(this);
			c3.setGraph(this);
			c4.setGraph(this);
			// Each C receives its predecessor as left: c2 gets c1, c3 gets c2 and c4 gets c3.
			c2.addToLeft(c1);
			c3.addToLeft(c2);
			c4.addToLeft(c3);
			success = true;
		} catch (JavaSDMException e) {
			success = false;
		}
		try {
			success = false;
			main = new HStoryDiagram();
			a1 = new HActivity();
			t1 = new HTransition();
			a2 = new HCallActivity();
			t2 = new HTransition();
			stop = new HActivity();
			main.setName("main");
			a1.setName("a1");
			t1.setGuard("success");
			a2.setMethodName("m1");
			a2.setName("a2");
			stop.setName("stop");
			t2.setGuard("success");
			main.setGraph(this);
			a1.setGraph(this);
			t1.setGraph(this);
			a2.setGraph(this);
			t2.setGraph(this);
			stop.setGraph(this);
			// setDiagram gives a1 the getDiagram link that H_createPCStack requires, and getDiag
			// must point to the same diagram, so setDiag is called too.
			a1.setDiagram(main);
			a1.setDiag(main);
			a2.setDiag(main);
			stop.setDiag(main);
			t1.setStoryDiag(main);
			t2.setStoryDiag(main);
			t1.setSource(a1);
			a2.addToTargetTransition(t1);
			t2.setSource(a2);
			t2.setTarget(stop);
			success = true;
		} catch (JavaSDMException e) {
			success = false;
		}
		try {
			success = false;
			m1a1 = new HActivity();
			m1 = new HStoryDiagram();
			t3 = new HTransition();
			grr1 = new HGRR1Activity();
			t5 = new HTransition();
			t4 = new HTransition();
			t6 = new HTransition();
			t7 = new HTransition();
			grr2 = new HGRR2Activity();
			m1Stop = new HActivity();
			m1a1.setName("m1a1");
			m1.setName("m1");
			grr1.setName("grr1");
			t3.setGuard("success");
			grr2.setName("grr2");
			m1Stop.setName("stop");
			t4.setGuard("failure");
			t5.setGuard("success");
			t6.setGuard("success");
			t7.setGuard("failure");
			m1a1.setGraph(this);
			m1.setGraph(this);
			t3.setGraph(this);
			grr1.setGraph(this);
			t5.setGraph(this);
			t4.setGraph(this);
			t6.setGraph(this);
			t7.setGraph(this);
			grr2.setGraph(this);
			m1Stop.setGraph(this);
			// m1a1 is attached through setStartActivity and addToActivities, not through
			// setDiagram and setDiag as in main.
			m1.setStartActivity(m1a1);
			t3.setSource(m1a1);
			m1.addToActivities(m1a1);
			t3.setStoryDiag(m1);
			t5.setStoryDiag(m1);
			t4.setStoryDiag(m1);
			t6.setStoryDiag(m1);
			t7.setStoryDiag(m1);
			t3.setTarget(grr1);
			// grr1 branches: failure goes straight to m1Stop through t4, and success goes to grr2
			// through t5. Both of grr2's edges end at m1Stop.
			t4.setSource(grr1);
			t5.setSource(grr1);
			t5.setTarget(grr2);
			t6.setSource(grr2);
			t7.setSource(grr2);
			t4.setTarget(m1Stop);
			t6.setTarget(m1Stop);
			t7.setTarget(m1Stop);
			success = true;
		} catch (JavaSDMException e) {
			success = false;
		}
		try {
			success = false;
			// Any JavaSDMException that escapes the run is caught here.
			this.runSpezification();
			success = true;
		} catch (JavaSDMException e) {
			success = false;
		}
	}
	
	/************************************
     * COMMON METHODS FOR ATTRIBUTES
     */
	
	
	@Property(name="transitions")
    public Set<? extends HTransition> getTransitions() {
		// Same lazy, read-only behaviour as getNodes.
		return ((this.transitions == null) ? Collections.EMPTY_SET : Collections.unmodifiableSet(this.transitions));
	}
	
	@Property(name="transitions")
	public boolean addToTransitions(HTransition value){
		boolean changed = false;
	    if(value != null){
		if(this.transitions == null){
	    this.transitions = new FHashSet<HTransition>();
		}
	    changed = this.transitions.add(value);
	    if(changed){
	    // As with nodes, the back-reference is set only when the transition is new.
	    value.setGraph(this);
	      }
	    }
	    return changed;
	}
	
	@Property(name="transitions")
    public Graph withTransitions(HTransition value) {
		addToTransitions(value);
		return this;
	}
	
	public Graph withoutTransitions(HTransition value) {
		removeFromTransitions(value);
		return this;
	}
	
	public boolean removeFromTransitions(HTransition value){
		boolean changed = false;
		if(this.transitions != null && value != null){
		changed = this.transitions.remove(value);
	    if(changed){
		value.setGraph(null);
	    }
	    }
	    return changed;
	}
	
	@Property(name="transitions")
	public boolean hasInTransitions(HTransition value){
		if(this.transitions != null && value != null &&
	    this.transitions.contains(value)){
		return true;
	    }
		return false;
	}
	
	@Property(name="transitions")
	public Iterator<? extends HTransition> iteratorOfTransitions(){
		return ((this.transitions == null) ? FEmptyIterator.get() : this.transitions
    		.iterator());
	}
	
	@Property(name="transitions")
	public int sizeOfTransitions(){
		return ((this.transitions == null) ? 0 : this.transitions.size());
	}
	
	/**
	 * Removes every node and every transition one at a time, so each loses its graph
	 * back-reference.
	 */
	public void removeYou() {
		this.removeAllFromNodes();
		this.removeAllFromTransitions();
	}
	
	@Property(name="transitions")
    public void removeAllFromTransitions() {
		Iterator<? extends HTransition> iter = this.iteratorOfTransitions();
		while (iter.hasNext()) {
			HTransition tmpValue = iter.next();
			this.removeFromTransitions(tmpValue);
		}
	}
	
}
