/*
 * Routes each batch to one of several connections by matching the node URI of its first message
 * against the map keys used as prefixes. Each key is tried as given, then with https switched to
 * http, then with http switched to https. Batches whose first message is not a network message go
 * to the first map entry. stop stops every connection and reports once through a latch.
 */
package nx.server.internal.connections;

import de.mxro.async.callbacks.ListCallback;
import de.mxro.async.flow.CallbackLatch;
import de.mxro.service.callbacks.ShutdownCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nx.remote.StoppableRemoteConnection;
import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteNetworkMessage;
import nx.remote.messages.RemoteResponse;
import nx.remote.utils.NxRemoteUtils;

public class CrudeDispatchConnection implements StoppableRemoteConnection {

  private final Map<String, StoppableRemoteConnection> connections;

  @Override
  public void call(final List<RemoteMessage> messages, final ListCallback<RemoteResponse> callback) {

    // An empty batch is answered with an empty list without touching any connection.
    if (messages.size() == 0) {
      callback.onSuccess(new ArrayList<RemoteResponse>(0));
      return;
    }

    if (!NxRemoteUtils.isNetworkMessage(messages.get(0))) {
      assert connections.entrySet().iterator().hasNext();
      // default route
      connections.entrySet().iterator().next().getValue().call(messages, callback);
      return;
    }

    final RemoteNetworkMessage networkMessage = NxRemoteUtils.asNetworkMessage(messages.get(0));

    final String nodeUri = networkMessage.getNode().getURI();

    for (final Map.Entry<String, StoppableRemoteConnection> e : connections.entrySet()) {

      if (nodeUri.startsWith(e.getKey())) {
        e.getValue().call(messages, callback);

        return;
      }

      // also match the prefix with the other scheme
      if (nodeUri.startsWith(e.getKey().replace("https://", "http://"))) {
        e.getValue().call(messages, callback);

        return;
      }

      if (nodeUri.startsWith(e.getKey().replace("http://", "https://"))) {
        e.getValue().call(messages, callback);

        return;
      }

    }

    // No key matched in any scheme form, so the whole batch fails.
    callback.onFailure(new Exception("This server does not support requests for nodes with the address [" + nodeUri
        + "] "));

  }

  @Override
  public void stop(final ShutdownCallback callback) {
    // The latch is sized to the number of connections, so onCompleted fires only after every
    // connection has registered success.
    final CallbackLatch latch = new CallbackLatch(connections.size()) {

      @Override
      public void onFailed(final Throwable t) {
        callback.onFailure(t);
      }

      @Override
      public void onCompleted() {
        callback.onSuccess();
      }

    };

    for (final StoppableRemoteConnection connection : connections.values()) {

      connection.stop(new ShutdownCallback() {

        @Override
        public void onSuccess() {
          latch.registerSuccess();
        }

        @Override
        public void onFailure(final Throwable t) {
          latch.registerFail(t);
        }
      });

    }

  }

  public CrudeDispatchConnection(final Map<String, StoppableRemoteConnection> connections) {
    assert connections.size() > 0;

    this.connections = connections;
  }
}
