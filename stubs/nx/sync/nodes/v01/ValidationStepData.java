// Stand-in for the sync library's validation step data.
package nx.sync.nodes.v01;

import nx.sync.connections.ValidationStep;
import nx.versions.nodes.v01.ChainedVersionData;

public class ValidationStepData implements ValidationStep {

  private final ChainedVersionData version;

  private final ChainedVersionData lastReceivedVersion;

  public ValidationStepData(final ChainedVersionData version, final ChainedVersionData lastReceivedVersion) {
    this.version = version;
    this.lastReceivedVersion = lastReceivedVersion;
  }

  @Override
  public ChainedVersionData getVersion() {
    return version;
  }

  @Override
  public ChainedVersionData getLastReceivedVersion() {
    return lastReceivedVersion;
  }

}
