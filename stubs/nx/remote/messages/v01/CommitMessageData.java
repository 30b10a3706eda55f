// Stand-in for the remote library's commit message: a validation step that commits its version on the local connection.
package nx.remote.messages.v01;

import de.mxro.async.callbacks.ValueCallback;

import nx.core.Addressable;
import nx.core.Nx;
import nx.remote.messages.CommitMessage;
import nx.remote.messages.RemoteResponse;
import nx.remote.messages.RemoteResponses;
import nx.sync.connections.LocalNetworkConnection;
import nx.sync.nodes.v01.ValidationStepData;
import nx.versions.nodes.v01.ChainedVersionData;

public class CommitMessageData extends ValidationStepData implements CommitMessage {

  public CommitMessageData(final ChainedVersionData version, final ChainedVersionData lastReceivedVersion) {
    super(version, lastReceivedVersion);
  }

  @Override
  public Addressable getNode() {
    return Nx.reference(getVersion().getUri());
  }

  @Override
  public void doOn(final LocalNetworkConnection connection, final ValueCallback<RemoteResponse> callback) {
    connection.commit(getVersion());
    callback.onSuccess(RemoteResponses.forCommit().successResponse());
  }

  @Override
  public String toString() {
    return "commit(" + getVersion() + ")";
  }

}
