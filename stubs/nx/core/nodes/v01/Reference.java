// Stand-in for the node network library's reference: an Addressable that is only a URI.
package nx.core.nodes.v01;

import nx.core.Addressable;

public class Reference<T> implements Addressable {

  private final String uri;

  public Reference(final String uri) {
    this.uri = uri;
  }

  @Override
  public String getURI() {
    return uri;
  }

  @Override
  public String toString() {
    return uri;
  }

}
