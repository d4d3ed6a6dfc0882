/*
 * Tests the interpreter in Graph that runs story diagrams. Each scenario uses the static helpers
 * to build C nodes, a diagram named "main" with a start activity, and transitions whose guard is
 * "success" or "failure", all registered with one Graph. It then calls runSpezification or test.
 * Results are read back through the C links, the top frame of the HStack found among the graph's
 * nodes, and that frame's "h_sdm" variable, which holds the last outcome.
 */
package de.jalvovia.se.gt.ha5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GraphTest {

	@Test
	public void ruleOutcomeChoosesTheTransition() {
		// Stop is reachable from r1, r2 or okEnd, but "failure" in h_sdm shows it was reached
		// through a failure guard and not from okEnd.
		Graph g = new Graph();
		C c1 = node(g);
		C c2 = node(g);
		c2.addToLeft(c1);
		HStoryDiagram main = diagram(g, "main");
		HActivity s = start(g, "s", main);
		HActivity r1 = activity(g, new HGRR1Activity(), "r1", main);
		HActivity r2 = activity(g, new HGRR1Activity(), "r2", main);
		HActivity okEnd = activity(g, new HActivity(), "okEnd", main);
		HActivity stop = activity(g, new HActivity(), "stop", main);
		transition(g, s, r1, "success");
		transition(g, r1, r2, "success");
		transition(g, r1, stop, "failure");
		transition(g, r2, okEnd, "success");
		transition(g, okEnd, stop, "success");
		transition(g, r2, stop, "failure");

		g.runSpezification();

		assertEquals(0, c2.sizeOfLeft());
		assertEquals(0, c1.sizeOfRight());
		HFrame top = topFrame(g);
		assertSame(stop, top.getActivity());
		assertEquals("failure", sdm(top).getHStringAttr());
	}

	@Test
	public void callActivityRunsTheCalledDiagramAndReturns() {
		// The chain c3→c2→c1 should end with c1 in c3's left set once the sub diagram, entered
		// through the call activity's method name, has run.
		Graph g = new Graph();
		C c1 = node(g);
		C c2 = node(g);
		C c3 = node(g);
		c2.addToLeft(c1);
		c3.addToLeft(c2);
		HStoryDiagram main = diagram(g, "main");
		HActivity s = start(g, "s", main);
		HCallActivity call = activity(g, new HCallActivity(), "call", main);
		call.setMethodName("sub");
		HActivity stop = activity(g, new HActivity(), "stop", main);
		transition(g, s, call, "success");
		transition(g, call, stop, "success");
		HStoryDiagram sub = diagram(g, "sub");
		HActivity t = start(g, "t", sub);
		HActivity g2 = activity(g, new HGRR2Activity(), "g2", sub);
		HActivity subStop = activity(g, new HActivity(), "stop", sub);
		transition(g, t, g2, "success");
		transition(g, g2, subStop, "success");

		g.runSpezification();

		assertTrue(c3.hasInLeft(c1));
		// A single HFrame after the run means the frame pushed for sub was dropped when control
		// came back to main.
		int frames = 0;
		for (Node n : g.getNodes()) {
			if (n instanceof HFrame) {
				frames++;
			}
		}
		assertEquals(1, frames);
		HFrame top = topFrame(g);
		assertSame(stop, top.getActivity());
		assertEquals("success", sdm(top).getHStringAttr());
	}

	@Test
	public void withoutMainDiagramNothingRuns() {
		Graph g = new Graph();
		HStoryDiagram other = diagram(g, "other");
		start(g, "a", other);
		// The node count is taken before the run, so any frame or stack created by running would
		// make the counts differ.
		int before = g.sizeOfNodes();

		g.runSpezification();

		assertEquals(before, g.sizeOfNodes());
	}

	@Test
	public void sampleModelRunsBothRulesAndEndsOnMainStop() {
		Graph g = new Graph();

		g.test();

		int links = 0;
		for (Node n : g.getNodes()) {
			if (n instanceof C) {
				links += ((C) n).sizeOfLeft();
			}
		}
		// Both counts are accepted, since this check does not fix how many links the sample
		// model's rules leave.
		assertTrue("left links: " + links, links == 2 || links == 3);
		HActivity end = topFrame(g).getActivity();
		assertEquals("stop", end.getName());
		assertEquals("main", end.getDiag().getName());
	}

	@Test
	public void linksAreMirroredAndRemoveYouCutsThem() {
		C a = new C();
		C b = new C();
		a.addToLeft(b);
		assertTrue(b.hasInRight(a));

		HStack stack = new HStack();
		HFrame f = new HFrame();
		HVar v = new HVar();
		HActivity act = new HActivity();
		f.setStack(stack);
		v.setFrame(f);
		act.addToFrames(f);
		assertSame(f, stack.getTopFrame());
		assertTrue(f.hasInVars(v));
		assertSame(act, f.getActivity());
		// removeYou on the frame must clear all three sides: the stack's top frame, the var's
		// frame and the activity's frame set.
		f.removeYou();
		assertNull(stack.getTopFrame());
		assertNull(v.getFrame());
		assertFalse(act.hasInFrames(f));

		Graph g = new Graph();
		a.setGraph(g);
		b.setGraph(g);
		HTransition t = new HTransition();
		t.setGraph(g);
		// Removing the graph detaches every node and transition, so their getGraph calls return
		// null afterwards.
		g.removeYou();
		assertEquals(0, g.sizeOfNodes());
		assertEquals(0, g.sizeOfTransitions());
		assertNull(a.getGraph());
		assertNull(t.getGraph());

		a.removeYou();
		assertFalse(b.hasInRight(a));
		assertEquals(0, a.sizeOfLeft());
	}

	private static HStoryDiagram diagram(Graph g, String name) {
		HStoryDiagram sd = new HStoryDiagram();
		sd.setName(name);
		sd.setGraph(g);
		return sd;
	}

	private static C node(Graph g) {
		C c = new C();
		c.setGraph(g);
		return c;
	}

	/**
	 * Only a start activity also gets setDiagram; other activities are tied to their diagram just
	 * through setDiag.
	 */
	private static HActivity start(Graph g, String name, HStoryDiagram sd) {
		HActivity a = activity(g, new HActivity(), name, sd);
		a.setDiagram(sd);
		return a;
	}

	private static <A extends HActivity> A activity(Graph g, A a, String name, HStoryDiagram sd) {
		a.setName(name);
		a.setGraph(g);
		a.setDiag(sd);
		return a;
	}

	private static void transition(Graph g, HActivity source, HActivity target, String guard) {
		HTransition t = new HTransition();
		t.setGuard(guard);
		t.setGraph(g);
		// The transition takes its diagram from the source, so the source must already have
		// setDiag called, as activity does.
		t.setStoryDiag(source.getDiag());
		t.setSource(source);
		t.setTarget(target);
	}

	private static HFrame topFrame(Graph g) {
		// Gives the top frame of the first HStack found, or null when the graph has no stack.
		for (Node n : g.getNodes()) {
			if (n instanceof HStack) {
				return ((HStack) n).getTopFrame();
			}
		}
		return null;
	}

	private static HVar sdm(HFrame f) {
		// Gives null when the frame has no variable named "h_sdm".
		for (HVar v : f.getVars()) {
			if ("h_sdm".equals(v.getHVarName())) {
				return v;
			}
		}
		return null;
	}
}
