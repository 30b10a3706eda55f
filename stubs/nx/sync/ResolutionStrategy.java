// Stand-in for the sync library's resolution strategy: which nodes below a root are sent along with it.
package nx.sync;

import nx.core.Addressable;
import nx.core.domain.Tree;
import nx.versions.VersionedNetwork;

public interface ResolutionStrategy {

  Tree<Addressable> performResolve(Addressable rootNode, VersionedNetwork source);

}
