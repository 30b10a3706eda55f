// Stand-in for the remote library's message about one node, answered from a local connection.
package nx.remote.messages;

import de.mxro.async.callbacks.ValueCallback;

import nx.core.Addressable;
import nx.sync.connections.LocalNetworkConnection;

public interface RemoteNetworkMessage extends RemoteMessage {

  Addressable getNode();

  void doOn(LocalNetworkConnection connection, ValueCallback<RemoteResponse> callback);

}
