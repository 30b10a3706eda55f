// Stand-in for the remote library's pull response: the versions of one node; equal by value.
package nx.remote.messages.v01;

import java.util.List;

import nx.remote.messages.RemoteResponse;
import nx.versions.nodes.v01.ChainedVersionData;

public class VersionsResponseData implements RemoteResponse {

  private final List<ChainedVersionData> versions;

  public VersionsResponseData(final List<ChainedVersionData> versions) {
    this.versions = versions;
  }

  @Override
  public boolean equals(final Object obj) {
    return obj instanceof VersionsResponseData && versions.equals(((VersionsResponseData) obj).versions);
  }

  @Override
  public int hashCode() {
    return versions.hashCode();
  }

  @Override
  public String toString() {
    return "versions" + versions;
  }

}
