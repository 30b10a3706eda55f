package nx.server.internal.connections;

import de.mxro.async.callbacks.ListCallback;
import de.mxro.concurrency.Concurrency;
import de.mxro.service.callbacks.ShutdownCallback;

import java.util.List;

import mx.gwtutils.concurrent.SimpleExecutor;

import nx.remote.RemoteConnection;
import nx.remote.StoppableRemoteConnection;
import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteResponse;

/**
 * Queues every call and runs it on one executor, in the order received. With a single thread, the
 * wrapped connection never sees two calls at once.
 */
public class SynchronizedServerConnection implements StoppableRemoteConnection {

  /**
   * Any connection can be wrapped; stop passes on only to a stoppable one.
   */
  private final RemoteConnection connection;

  private final SimpleExecutor executor;

  @Override
  public void call(final List<RemoteMessage> messages, final ListCallback<RemoteResponse> callback) {
    // Only queues the call and returns at once. The callback runs later, from the executor's
    // thread or wherever the wrapped connection answers.
    executor.execute(new Runnable() {

      @Override
      public void run() {
        connection.call(messages, callback);
      }
    });
  }

  @Override
  public void stop(final ShutdownCallback callback) {
    // The executor finishes the queued calls before the wrapped connection is stopped.
    executor.shutdown(new ShutdownCallback() {

      @Override
      public void onSuccess() {
        // A connection that cannot be stopped counts as stopped once the executor is.
        if (connection instanceof StoppableRemoteConnection) {
          ((StoppableRemoteConnection) connection).stop(callback);
        } else {
          callback.onSuccess();
        }
      }

      @Override
      public void onFailure(final Throwable t) {
        callback.onFailure(t);
      }
    });
  }

  /**
   * Lets a subclass supply its own executor, as the parallel worker connection does.
   */
  protected SynchronizedServerConnection(final RemoteConnection connection, final SimpleExecutor executor) {
    this.connection = connection;
    this.executor = executor;
  }

  public SynchronizedServerConnection(final RemoteConnection connection, final Concurrency concurrency) {
    this(connection, concurrency.newSingleThreadExecutor());
  }

}
