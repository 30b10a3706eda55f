// Stand-in for the sync library's local connection: validates, commits and reads versions of a local store.
package nx.sync.connections;

import java.util.List;

import nx.versions.nodes.v01.ChainedVersionData;

public interface LocalNetworkConnection {

  void validate(List<ValidationStep> steps, ValidateCallback callback);

  void commit(ChainedVersionData version);

  List<ChainedVersionData> getVersions(String uri);

}
