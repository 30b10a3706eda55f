// Stand-in for the node network library's tree: a root node and the network that holds what hangs below it.
package nx.core.domain;

import nx.core.Network;

public class Tree<T> {

  public final Network network;

  public final T root;

  public Tree(final Network network, final T root) {
    this.network = network;
    this.root = root;
  }

}
