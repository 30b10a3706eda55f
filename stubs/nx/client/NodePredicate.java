// Plain stand-in for the client library's test on nodes.
package nx.client;

public interface NodePredicate {

  boolean matches(Object node);

}
