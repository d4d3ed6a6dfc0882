import de.jalvovia.se.gt.ha5.Graph;

public class HA5Test {

  /**
   * Entry point: builds a graph and runs its test.
   *
   * @param args all arguments are ignored
   */
  public static void main(String[] args) {
    Graph g = new Graph();
    // All work runs inside the graph's own test method.
    g.test();
  }

}
