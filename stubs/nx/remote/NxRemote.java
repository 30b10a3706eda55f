// Stand-in for the remote library's entry point: a connection whose stop leaves the wrapped one running.
package nx.remote;

import de.mxro.async.callbacks.ListCallback;
import de.mxro.service.callbacks.ShutdownCallback;

import java.util.List;

import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteResponse;

public class NxRemote {

  public static StoppableRemoteConnection createBlockShutdownsConnection(final StoppableRemoteConnection connection) {
    return new StoppableRemoteConnection() {

      @Override
      public void call(final List<RemoteMessage> messages, final ListCallback<RemoteResponse> callback) {
        connection.call(messages, callback);
      }

      @Override
      public void stop(final ShutdownCallback callback) {
        callback.onSuccess();
      }
    };
  }

}
