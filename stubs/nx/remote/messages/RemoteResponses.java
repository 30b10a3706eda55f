// Stand-in for the remote library's response factory: the responses to a commit.
package nx.remote.messages;

import nx.persistence.validationmessages.ValidationMessage;
import nx.remote.messages.v01.CommitResponseData;
import nx.versions.nodes.v01.ChainedVersionData;

public class RemoteResponses {

  public static RemoteResponses forCommit() {
    return new RemoteResponses();
  }

  public RemoteResponse successResponse() {
    return new CommitResponseData("committed", null, null);
  }

  public RemoteResponse pullVersionsResponse() {
    return new CommitResponseData("pull versions", null, null);
  }

  public RemoteResponse impossibleResponse(final ChainedVersionData version, final ValidationMessage message) {
    return new CommitResponseData("impossible", version, message);
  }

  public RemoteResponse predecessorInvalid() {
    return new CommitResponseData("predecessor invalid", null, null);
  }

}
