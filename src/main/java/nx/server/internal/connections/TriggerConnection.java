/*
 * Forwards every call to the decorated connection while counting messages in an atomic counter.
 * The operation runs once, right after forwarding the call whose messages carry the total from
 * below the offset to the offset or past it.
 */
package nx.server.internal.connections;

import de.mxro.async.callbacks.ListCallback;
import de.mxro.service.callbacks.ShutdownCallback;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import nx.remote.StoppableRemoteConnection;
import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteResponse;

/**
 * Counts the messages passed on; the operation runs once, after the call whose messages make the
 * count reach the offset.
 */
public class TriggerConnection implements StoppableRemoteConnection {

  private final int offset;

  private final Runnable operation;

  private final StoppableRemoteConnection decorated;

  private final AtomicInteger received;

  @Override
  public void call(final List<RemoteMessage> messages, final ListCallback<RemoteResponse> callback) {
    // Each call gets a distinct range of totals from the atomic add, so at most one call can cross
    // the offset even when calls run concurrently.
    final int count = received.addAndGet(messages.size());

    decorated.call(messages, callback);

    // With offset 3, calls of 2, 2 and 1 messages give counts 2, 4 and 5; only the second call
    // fires, since 4 >= 3 and 4 - 2 < 3.
    if (count >= offset && count - messages.size() < offset) {
      operation.run();
    }
  }

  @Override
  public void stop(final ShutdownCallback callback) {
    decorated.stop(callback);
  }

  public TriggerConnection(final int offset, final Runnable operation, final StoppableRemoteConnection decorated) {
    this.offset = offset;
    this.operation = operation;
    this.decorated = decorated;
    this.received = new AtomicInteger(0);
  }

}
