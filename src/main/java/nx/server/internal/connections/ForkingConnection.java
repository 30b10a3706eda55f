/*
 * Splits each batch with a predicate into two sub-batches and tags every message with its original
 * index. It sends them to the primary and secondary connections and lets NxServerUtils.callAndJoin
 * combine their responses for the caller. stop stops the primary first and the secondary only
 * after the primary succeeds, skipping any connection that is not stoppable.
 */
package nx.server.internal.connections;

import de.mxro.async.callbacks.ListCallback;
import de.mxro.service.callbacks.ShutdownCallback;

import java.util.ArrayList;
import java.util.List;

import nx.remote.RemoteConnection;
import nx.remote.StoppableRemoteConnection;
import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteResponse;
import nx.server.utils.NxServerUtils;

import one.utils.OneUtilsCollections;

public class ForkingConnection implements StoppableRemoteConnection {

  private final RemoteConnection primaryConnection;

  private final RemoteConnection secondaryConnection;

  private final OneUtilsCollections.Predicate<RemoteMessage> testForSecondaryConnection;

  @Override
  public void call(final List<RemoteMessage> messages, final ListCallback<RemoteResponse> callback) {
    assert messages != null : "Passed messages should never be <null>.";

    final List<NxServerUtils.CallEntry> primaryMessages = new ArrayList<NxServerUtils.CallEntry>(messages.size());
    final List<NxServerUtils.CallEntry> secondaryMessages = new ArrayList<NxServerUtils.CallEntry>(messages.size());

    // sizeGuard is size - 1, so the loop visits indices 0 to size - 1. For 3 messages that is 0,
    // 1, 2; for an empty list it is -1, so the loop does not run.
    final int sizeGuard = messages.size() - 1;

    for (int i = 0; i <= sizeGuard; i++) {
      final RemoteMessage message = messages.get(i);
      // The index i records the message's position in the original batch, so the split parts can
      // be joined back.
      final NxServerUtils.CallEntry callEntry = new NxServerUtils.CallEntry(i, message);

      // A message goes to the secondary connection when the predicate returns true, and to the
      // primary connection otherwise.
      if (testForSecondaryConnection.testElement(message)) {
        secondaryMessages.add(callEntry);
      } else {
        primaryMessages.add(callEntry);
      }
    }

    // join back the parts of the response

    NxServerUtils.callAndJoin(primaryMessages, primaryConnection, secondaryMessages, secondaryConnection, callback);

  }

  @Override
  public void stop(final ShutdownCallback callback) {
    // Shutdown is sequential. If the primary fails to stop, the failure is reported and the
    // secondary is never stopped.
    if (primaryConnection instanceof StoppableRemoteConnection) {
      ((StoppableRemoteConnection) primaryConnection).stop(new ShutdownCallback() {

        @Override
        public void onSuccess() {
          stopSecondaryConnection(callback);
        }

        @Override
        public void onFailure(final Throwable t) {
          callback.onFailure(t);
        }
      });
    } else {
      stopSecondaryConnection(callback);
    }

  }

  /**
   * Reports success directly when the secondary connection cannot be stopped.
   */
  protected void stopSecondaryConnection(final ShutdownCallback callback) {
    if (secondaryConnection instanceof StoppableRemoteConnection) {
      ((StoppableRemoteConnection) secondaryConnection).stop(callback);
    } else {
      callback.onSuccess();
    }
  }

  public ForkingConnection(final RemoteConnection primaryConnection, final RemoteConnection secondaryConnection,
      final OneUtilsCollections.Predicate<RemoteMessage> testForSecondaryConnection) {
    super();
    this.primaryConnection = primaryConnection;
    this.secondaryConnection = secondaryConnection;
    this.testForSecondaryConnection = testForSecondaryConnection;
  }

}
