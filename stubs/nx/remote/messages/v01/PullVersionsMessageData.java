// Stand-in for the remote library's pull message: asks for the versions of one node.
package nx.remote.messages.v01;

import de.mxro.async.callbacks.ValueCallback;

import nx.core.Addressable;
import nx.core.Nx;
import nx.remote.messages.RemoteNetworkMessage;
import nx.remote.messages.RemoteResponse;
import nx.sync.connections.LocalNetworkConnection;

public class PullVersionsMessageData implements RemoteNetworkMessage {

  private final String uri;

  public PullVersionsMessageData(final String uri) {
    this.uri = uri;
  }

  @Override
  public Addressable getNode() {
    return Nx.reference(uri);
  }

  @Override
  public void doOn(final LocalNetworkConnection connection, final ValueCallback<RemoteResponse> callback) {
    callback.onSuccess(new VersionsResponseData(connection.getVersions(uri)));
  }

  @Override
  public String toString() {
    return "pull(" + uri + ")";
  }

}
