// Stand-in for the versions library's network: a Network that also keeps each node's chain of versions.
package nx.versions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nx.core.Network;
import nx.versions.nodes.v01.ChainedVersionData;

public class VersionedNetwork extends Network {

  private final Map<String, List<ChainedVersionData>> versions = new HashMap<String, List<ChainedVersionData>>();

  public List<ChainedVersionData> getVersions(final String uri) {
    if (!versions.containsKey(uri)) {
      versions.put(uri, new ArrayList<ChainedVersionData>());
    }
    return versions.get(uri);
  }

}
