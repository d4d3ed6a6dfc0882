/*
 * Applies one rewrite step to the graph from getGraph: it looks for two different C nodes x and y
 * where y holds x on its right, removes that one link, then writes "success" or "failure" into the
 * variable named h_sdm. One boolean flag carries every search result outward. Inner loops set it,
 * ensure turns a false flag into a JavaSDMException, and each catch clears it so the enclosing
 * loop tries its next candidate. The first matching pair in node iteration order wins, so at most
 * one link is removed per call.
 */
package de.jalvovia.se.gt.ha5;

public class HGRR1Activity extends HActivity {
  /**
   * Removes a 'right' link between two distinct C nodes and records the outcome
   * ("success" or "failure") in the 'h_sdm' variable.
   */
  @Override
  public void exec() {
    // The same flag serves every phase; its value after the rewrite phase chooses which outcome is
    // written.
    boolean success = false;
    java.util.Iterator iterY = null;
    Object tmpObject = null;
    de.jalvovia.se.gt.ha5.C y = null;
    java.util.Iterator iterX = null;
    de.jalvovia.se.gt.ha5.C x = null;
    de.jalvovia.se.gt.ha5.Graph g = null;
    de.jalvovia.se.gt.ha5.HFrame f = null;
    java.util.Iterator iterRoot = null;
    de.jalvovia.se.gt.ha5.HStack root = null;
    java.util.Iterator iterSdm = null;
    de.jalvovia.se.gt.ha5.HVar sdm = null;
    try {

      success = false;
      g = getGraph();
      // A null graph throws here and skips the search; the failure branch then stops at its own
      // null check, so nothing is recorded.
      de.upb.tools.sdm.JavaSDM.ensure(g!=null);

      success = false;
      iterX = g.iteratorOfNodes();
      // Example: nodes [a, b], both C, and b holds a on its right. With x=a, y=a fails the
      // distinctness check and y=b passes, so b's right link to a is removed.
      while(!success && iterX.hasNext()) {
        try {
          tmpObject = iterX.next();
          // A node that is not a C throws here; the catch below skips it rather than ending the
          // search.
          de.upb.tools.sdm.JavaSDM.ensure(tmpObject instanceof de.jalvovia.se.gt.ha5.C);
          x = (de.jalvovia.se.gt.ha5.C)tmpObject;
          success = false;
          iterY = g.iteratorOfNodes();
          while(!success && iterY.hasNext()) {
            try {
              tmpObject = iterY.next();
              de.upb.tools.sdm.JavaSDM.ensure(tmpObject instanceof de.jalvovia.se.gt.ha5.C);
              y = (de.jalvovia.se.gt.ha5.C)tmpObject;
              de.upb.tools.sdm.JavaSDM.ensure(!y.equals(x));
              de.upb.tools.sdm.JavaSDM.ensure(y.hasInRight(x));
              success = true;
            }
            catch(de.upb.tools.sdm.JavaSDMException e) {
              success = false;
            }
          }
          // If no y matched this x, this throws into the outer catch, which clears the flag so the
          // next x is tried.
          de.upb.tools.sdm.JavaSDM.ensure(success);
          success = true;
        }
        catch(de.upb.tools.sdm.JavaSDMException e) {
          success = false;
        }
      }
      // The flag is false here only when every x was tried; the throw then skips the removal and
      // selects the failure branch.
      de.upb.tools.sdm.JavaSDM.ensure(success);
      // x and y still hold the matched pair because both loops stop as soon as the flag turns
      // true.
      y.removeFromRight(x);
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
        iterSdm = g.iteratorOfNodes();
        // The name check runs only after the stack search, so a variable with another name still
        // costs a full pass over the stacks before it is skipped.
        while(!success && iterSdm.hasNext()) {
          try {
            tmpObject = iterSdm.next();
            de.upb.tools.sdm.JavaSDM.ensure(tmpObject instanceof de.jalvovia.se.gt.ha5.HVar);
            sdm = (de.jalvovia.se.gt.ha5.HVar)tmpObject;

            success = false;
            iterRoot = g.iteratorOfNodes();
            while(!success && iterRoot.hasNext()) {
              try {
                tmpObject = iterRoot.next();
                de.upb.tools.sdm.JavaSDM.ensure(tmpObject instanceof de.jalvovia.se.gt.ha5.HStack);
                root = (de.jalvovia.se.gt.ha5.HStack)tmpObject;
                f = root.getTopFrame();
                de.upb.tools.sdm.JavaSDM.ensure(f!=null);
                de.upb.tools.sdm.JavaSDM.ensure(f.equals(sdm.getFrame()));
                de.upb.tools.sdm.JavaSDM.ensure(g.equals(f.getGraph()));
                success = true;
              }
              catch(de.upb.tools.sdm.JavaSDMException e) {
                success = false;
              }
            }
            de.upb.tools.sdm.JavaSDM.ensure(success);
            de.upb.tools.sdm.JavaSDM.ensure(de.upb.tools.sdm.JavaSDM.stringCompare(sdm.getHVarName(),"h_sdm") == 0);
            success = true;
          }
          catch(de.upb.tools.sdm.JavaSDMException e) {
            success = false;
          }
        }
        // If no such variable exists, no outcome is written; the exception is swallowed and exec
        // returns normally.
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
        de.upb.tools.sdm.JavaSDM.ensure(g!=null);
        de.upb.tools.sdm.JavaSDM.ensure(g.equals(getGraph()));

        success = false;
        // Unlike the success branch, the frame need not be a stack's top frame: any frame in g
        // whose stack is also in g qualifies.
        iterSdm = g.iteratorOfNodes();
        while(!success && iterSdm.hasNext()) {
          try {
            tmpObject = iterSdm.next();
            de.upb.tools.sdm.JavaSDM.ensure(tmpObject instanceof de.jalvovia.se.gt.ha5.HVar);
            sdm = (de.jalvovia.se.gt.ha5.HVar)tmpObject;
            f = sdm.getFrame();
            de.upb.tools.sdm.JavaSDM.ensure(f!=null);
            de.upb.tools.sdm.JavaSDM.ensure(g.equals(f.getGraph()));
            root = f.getStack();
            de.upb.tools.sdm.JavaSDM.ensure(root!=null);
            de.upb.tools.sdm.JavaSDM.ensure(g.equals(root.getGraph()));
            de.upb.tools.sdm.JavaSDM.ensure(de.upb.tools.sdm.JavaSDM.stringCompare(sdm.getHVarName(),"h_sdm") == 0);
            success = true;
          }
          catch(de.upb.tools.sdm.JavaSDMException e) {
            success = false;
          }
        }
        de.upb.tools.sdm.JavaSDM.ensure(success);
        sdm.setHStringAttr("failure");
        success = true;
      }
      catch(de.upb.tools.sdm.JavaSDMException e) {
        success = false;
      }
    }
  }
}
