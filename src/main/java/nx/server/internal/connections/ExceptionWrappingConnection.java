/*
 * Turns exceptions thrown by the decorated connection's call into an onFailure call on the
 * caller's callback; stop is delegated unchanged.
 */
package nx.server.internal.connections;

import de.mxro.async.callbacks.ListCallback;
import de.mxro.service.callbacks.ShutdownCallback;

import java.util.List;

import nx.remote.StoppableRemoteConnection;
import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteResponse;

public class ExceptionWrappingConnection implements StoppableRemoteConnection {

  private final StoppableRemoteConnection decorated;

  @Override
  public void call(final List<RemoteMessage> messages, final ListCallback<RemoteResponse> callback) {
    // Only exceptions thrown while call runs on this thread are caught. Failures raised later,
    // from other threads, must arrive through the callback itself.
    try {
      decorated.call(messages, callback);
    } catch (final Throwable t) {
      callback.onFailure(t);
    }
  }

  @Override
  public void stop(final ShutdownCallback callback) {
    decorated.stop(callback);
  }

  public ExceptionWrappingConnection(final StoppableRemoteConnection decorated) {
    this.decorated = decorated;
  }

}
