// Stand-in for the remote library's commit response: says which it is; equal by value.
package nx.remote.messages.v01;

import java.util.Arrays;

import nx.persistence.validationmessages.ValidationMessage;
import nx.remote.messages.RemoteResponse;
import nx.versions.nodes.v01.ChainedVersionData;

public class CommitResponseData implements RemoteResponse {

  private final String kind;

  private final ChainedVersionData version;

  private final ValidationMessage message;

  public CommitResponseData(final String kind, final ChainedVersionData version, final ValidationMessage message) {
    this.kind = kind;
    this.version = version;
    this.message = message;
  }

  @Override
  public boolean equals(final Object obj) {
    return obj instanceof CommitResponseData && Arrays.equals(fields(), ((CommitResponseData) obj).fields());
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(fields());
  }

  private Object[] fields() {
    return new Object[] { kind, version, message };
  }

  @Override
  public String toString() {
    return message == null ? kind : kind + "(" + version + ": " + message + ")";
  }

}
