/*
 * Searches the graph for three different C nodes u, v and w where v holds u on its left and w
 * holds v on its left. It then adds u to w's left collection and writes "success" or "failure"
 * into the variable named h_sdm. The three nested loops share one boolean flag. A loop ends as
 * soon as its inner search sets the flag, and an ensure after each inner loop throws when nothing
 * matched, so the catch one level up moves on to its next candidate. Only the first complete
 * triple in node iteration order is used, so each call adds at most one link.
 */
package de.jalvovia.se.gt.ha5;

public class HGRR2Activity extends HActivity {
  /**
   * If v has u on its left and w has v on its left, adds u to the left of w;
   * records the outcome ("success" or "failure") in the 'h_sdm' variable.
   */
  @Override
  public void exec() {
    // Shared by all phases; its value after the rewrite phase decides whether "success" or
    // "failure" is written.
    boolean success = false;
    java.util.Iterator iterW = null;
    Object tmpObject = null;
    de.jalvovia.se.gt.ha5.C w = null;
    java.util.Iterator iterV = null;
    de.jalvovia.se.gt.ha5.C v = null;
    java.util.Iterator iterU = null;
    de.jalvovia.se.gt.ha5.C u = null;
    de.jalvovia.se.gt.ha5.Graph g = null;
    java.util.Iterator iterSdm = null;
    de.jalvovia.se.gt.ha5.HVar sdm = null;
    de.jalvovia.se.gt.ha5.HFrame f = null;
    java.util.Iterator iterRoot = null;
    de.jalvovia.se.gt.ha5.HStack root = null;
    java.util.Iterator iterF = null;
    try {

      success = false;
      g = getGraph();
      de.upb.tools.sdm.JavaSDM.ensure(g!=null);

      success = false;
      iterU = g.iteratorOfNodes();
      // The v and w searches restart over all nodes for each candidate, so a graph of n nodes may
      // take up to n³ checks. Example: nodes [a, b, c], with b holding a and c holding b on the
      // left, match u=a, v=b, w=c and lead to c.addToLeft(a).
      while(!success && iterU.hasNext()) {
        try {
          tmpObject = iterU.next();
          de.upb.tools.sdm.JavaSDM.ensure(tmpObject instanceof de.jalvovia.se.gt.ha5.C);
          u = (de.jalvovia.se.gt.ha5.C)tmpObject;
          success = false;
          iterV = g.iteratorOfNodes();
          while(!success && iterV.hasNext()) {
            try {
              tmpObject = iterV.next();
              de.upb.tools.sdm.JavaSDM.ensure(tmpObject instanceof de.jalvovia.se.gt.ha5.C);
              v = (de.jalvovia.se.gt.ha5.C)tmpObject;
              de.upb.tools.sdm.JavaSDM.ensure(!v.equals(u));
              // This is checked before the w loop starts, so a v without u on its left skips the
              // innermost pass.
              de.upb.tools.sdm.JavaSDM.ensure(v.hasInLeft(u));

              success = false;
              iterW = g.iteratorOfNodes();
              while(!success && iterW.hasNext()) {
                try {
                  tmpObject = iterW.next();
                  de.upb.tools.sdm.JavaSDM.ensure(tmpObject instanceof de.jalvovia.se.gt.ha5.C);
                  w = (de.jalvovia.se.gt.ha5.C)tmpObject;
                  // w must differ from both u and v, so all three nodes are distinct.
                  de.upb.tools.sdm.JavaSDM.ensure(!w.equals(u));
                  de.upb.tools.sdm.JavaSDM.ensure(!w.equals(v));
                  // The match places no condition on whether w already holds u on its left.
                  de.upb.tools.sdm.JavaSDM.ensure(w.hasInLeft(v));
                  success = true;
                }
                catch(de.upb.tools.sdm.JavaSDMException e) {
                  success = false;
                }
              }
              // No w fits this u and v: the throw reaches the v-level catch, which moves on to the
              // next v.
              de.upb.tools.sdm.JavaSDM.ensure(success);
              success = true;
            }
            catch(de.upb.tools.sdm.JavaSDMException e) {
              success = false;
            }
          }
          // No v fits this u: the throw reaches the u-level catch, which moves on to the next u.
          de.upb.tools.sdm.JavaSDM.ensure(success);
          success = true;
        }
        catch(de.upb.tools.sdm.JavaSDMException e) {
          success = false;
        }
      }
      // The flag is false here only when every u was tried; the throw skips the addition and
      // selects the failure branch.
      de.upb.tools.sdm.JavaSDM.ensure(success);
      w.addToLeft(u);
      success = true;
    }
    catch(de.upb.tools.sdm.JavaSDMException e) {
      success = false;
    }
    if(success) {
      try {

        success = false;
        de.upb.tools.sdm.JavaSDM.ensure(g!=null);
        de.upb.tools.sdm.JavaSDM.ensure(g.equals(getGraph()));

        success = false;
        // A stack qualifies only if its top frame exists and belongs to g; the h_sdm variable must
        // then sit in that top frame.
        iterRoot = g.iteratorOfNodes();
        while(!success && iterRoot.hasNext()) {
          try {
            tmpObject = iterRoot.next();
            de.upb.tools.sdm.JavaSDM.ensure(tmpObject instanceof de.jalvovia.se.gt.ha5.HStack);
            root = (de.jalvovia.se.gt.ha5.HStack)tmpObject;
            f = root.getTopFrame();
            de.upb.tools.sdm.JavaSDM.ensure(f!=null);
            de.upb.tools.sdm.JavaSDM.ensure(g.equals(f.getGraph()));

            success = false;
            iterSdm = g.iteratorOfNodes();
            while(!success && iterSdm.hasNext()) {
              try {
                tmpObject = iterSdm.next();
                de.upb.tools.sdm.JavaSDM.ensure(tmpObject instanceof de.jalvovia.se.gt.ha5.HVar);
                sdm = (de.jalvovia.se.gt.ha5.HVar)tmpObject;
                de.upb.tools.sdm.JavaSDM.ensure(f.equals(sdm.getFrame()));
                // The name is checked inside the inner loop, so a variable with another name just
                // moves the search to the next node.
                de.upb.tools.sdm.JavaSDM.ensure(de.upb.tools.sdm.JavaSDM.stringCompare(sdm.getHVarName(),"h_sdm") == 0);
                success = true;
              }
              catch(de.upb.tools.sdm.JavaSDMException e) {
                success = false;
              }
            }
            // No h_sdm variable in this stack's top frame: the throw reaches the stack-level catch
            // and the next stack is tried.
            de.upb.tools.sdm.JavaSDM.ensure(success);
            success = true;
          }
          catch(de.upb.tools.sdm.JavaSDMException e) {
            success = false;
          }
        }
        // If no stack yields a variable, no outcome is written; the exception is swallowed and
        // exec returns normally.
        de.upb.tools.sdm.JavaSDM.ensure(success);
        sdm.setHStringAttr("success");
        success = true;
      }
      catch(de.upb.tools.sdm.JavaSDMException e) {
        success = false;
      }
    }
    else {
      try {

        success = false;
        // The graph is read again from getGraph; if it is null, this branch ends with nothing
        // recorded.
        g = getGraph();
        de.upb.tools.sdm.JavaSDM.ensure(g!=null);

        success = false;
        iterF = g.iteratorOfNodes();
        // Any HFrame node whose stack belongs to g qualifies, not only a stack's top frame.
        while(!success && iterF.hasNext()) {
          try {
            tmpObject = iterF.next();
            de.upb.tools.sdm.JavaSDM.ensure(tmpObject instanceof de.jalvovia.se.gt.ha5.HFrame);
            f = (de.jalvovia.se.gt.ha5.HFrame)tmpObject;
            root = f.getStack();
            de.upb.tools.sdm.JavaSDM.ensure(root!=null);
            de.upb.tools.sdm.JavaSDM.ensure(g.equals(root.getGraph()));

            success = false;
            iterSdm = g.iteratorOfNodes();
            while(!success && iterSdm.hasNext()) {
              try {
                tmpObject = iterSdm.next();
                de.upb.tools.sdm.JavaSDM.ensure(tmpObject instanceof de.jalvovia.se.gt.ha5.HVar);
                sdm = (de.jalvovia.se.gt.ha5.HVar)tmpObject;
                de.upb.tools.sdm.JavaSDM.ensure(f.equals(sdm.getFrame()));
                de.upb.tools.sdm.JavaSDM.ensure(de.upb.tools.sdm.JavaSDM.stringCompare(sdm.getHVarName(),"h_sdm") == 0);
                success = true;
              }
              catch(de.upb.tools.sdm.JavaSDMException e) {
                success = false;
              }
            }
            de.upb.tools.sdm.JavaSDM.ensure(success);
            success = true;
          }
          catch(de.upb.tools.sdm.JavaSDMException e) {
            success = false;
          }
        }
        de.upb.tools.sdm.JavaSDM.ensure(success);
        // This is reached only when some frame in g holds a variable named h_sdm; otherwise the
        // failure outcome is not written.
        sdm.setHStringAttr("failure");
        success = true;
      }
      catch(de.upb.tools.sdm.JavaSDMException e) {
        success = false;
      }
    }
  }
}
