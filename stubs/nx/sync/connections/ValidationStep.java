// Stand-in for the sync library's validation step: a version and the version its sender last received.
package nx.sync.connections;

import nx.versions.nodes.v01.ChainedVersionData;

public interface ValidationStep {

  ChainedVersionData getVersion();

  ChainedVersionData getLastReceivedVersion();

}
