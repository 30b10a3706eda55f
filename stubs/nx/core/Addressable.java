// Stand-in for the node network library: anything with a URI.
package nx.core;

public interface Addressable {

  String getURI();

}
