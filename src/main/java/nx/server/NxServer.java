package nx.server;

import de.mxro.concurrency.Concurrency;

import java.util.Map;

import nx.core.Nx;
import nx.core.nodes.v01.Reference;
import nx.remote.RemoteConnection;
import nx.remote.StoppableRemoteConnection;
import nx.remote.messages.RemoteMessage;
import nx.remote.messages.v01.DummyMessageData;
import nx.remote.utils.NxRemoteUtils;
import nx.server.internal.connections.CachePullUpdatesServerConnection;
import nx.server.internal.connections.CrudeDispatchConnection;
import nx.server.internal.connections.DummyMessageHandler;
import nx.server.internal.connections.ExceptionWrappingConnection;
import nx.server.internal.connections.ForkingConnection;
import nx.server.internal.connections.GroupingConnection;
import nx.server.internal.connections.ParallelWorkerConnection;
import nx.server.internal.connections.SynchronizedServerConnection;
import nx.server.internal.connections.TriggerConnection;
import nx.server.internal.network.LocalConnectionReadWrapper;
import nx.server.internal.network.LocalConnectionWriteWrapper;
import nx.server.internal.resolution.ByToStringSizeService;
import nx.server.internal.resolution.ResolveBySizeResolutionStrategy;
import nx.sync.ResolutionStrategy;
import nx.sync.connections.LocalNetworkConnection;

import one.utils.OneUtilsCollections;

public class NxServer {

  /**
   * Marker reference for reporting a failure; it is resolved once when the class loads.
   */
  public static final Reference<?> REPORTED_FAILURE = Nx.reference("http://linnk.it/types/reported_failure");

  /**
   * The strategy measures each candidate by the size of its toString form and compares that
   * against targetSizeInBytes.
   */
  public static ResolutionStrategy newResolveBySizeResolutionStrategy(final int targetSizeInBytes) {
    return new ResolveBySizeResolutionStrategy(targetSizeInBytes, new ByToStringSizeService());
  }

  /**
   * A <code>StoppableRemoteConnection</code> receives remote messages and puts
   * them in a queue to be processed by a single processing thread.
   * 
   * This allows for a simple way to to ensure thread safety on the server which is
   * sufficient for many practical use cases.
   * 
   * @param localConnection A local connection to the Nx network.
   * @param concurrency     A concurrency engine which will be used by the newly
   *                        created server connection to queue incoming messages and
   *                        execute them on a single thread.
   * @return A newly created server connection.
   */
  public static StoppableRemoteConnection newBasicServer(final LocalNetworkConnection localConnection,
      final Concurrency concurrency) {
    // Wrapping comes first, so commit and dummy message routing also runs on the single queue
    // thread.
    return synchronizeConnection(wrapLocalConnection(localConnection), concurrency);
  }

  /**
   * Wraps a local connection so that is can support commit messages and dummy
   * messages.
   * 
   * @param localConnection
   * @return A RemoteConnection.
   */
  public static StoppableRemoteConnection wrapLocalConnection(final LocalNetworkConnection localConnection) {
    // Commit messages go to the write wrapper, and every other network message goes to the read
    // wrapper.
    final RemoteConnection handleCommitMessages = new LocalConnectionWriteWrapper(localConnection);

    final RemoteConnection handleNetworkMessages = forkConnection(new LocalConnectionReadWrapper(localConnection),
        handleCommitMessages, new OneUtilsCollections.Predicate<RemoteMessage>() {

          @Override
          public boolean testElement(final RemoteMessage element) {
            return NxRemoteUtils.isCommitMessage(element);
          }

        });

    final RemoteConnection handleDummyMessages = new DummyMessageHandler();

    // The dummy fork sits outermost, so dummy messages never reach the local connection wrappers.
    return forkConnection(handleNetworkMessages, handleDummyMessages, new OneUtilsCollections.Predicate<RemoteMessage>() {

      @Override
      public boolean testElement(final RemoteMessage element) {
        return element instanceof DummyMessageData;
      }
    });

  }

  /**
   * A ForkingConnection forks different type of messages to different server
   * connections. It can therefore be used when the reaction of the server has
   * significantly different priorities based on the type of request, for example,
   * when some very time consuming requests should be performed in the background,
   * parallel to other requests.
   * <p>
   * The protocol is thread safe as long as the forked server connections are all
   * thread safe.
   * 
   * @param primaryConnection
   * @param secondaryConnection      This is the connection which messages will be
   *                                 forwarded to if the
   *                                 testForSecondaryConnection predicate returns
   *                                 TRUE. The length of results is guaranteed to
   *                                 be the same as the length of the list of
   *                                 messages.
   * @param testForSecondaryConnection
   * @return
   */
  public static StoppableRemoteConnection forkConnection(final RemoteConnection primaryConnection,
      final RemoteConnection secondaryConnection,
      final OneUtilsCollections.Predicate<RemoteMessage> testForSecondaryConnection) {
    // Responses are merged back into the original message order, so the caller sees one response
    // per message.
    return new ForkingConnection(primaryConnection, secondaryConnection, testForSecondaryConnection);
  }

  /**
   * A GroupingConnection groups all messages and separates the different groups
   * to be executed on different sub-connections.
   * 
   * @param selector
   * @param decorated
   * @return
   */
  public static <SelectorType> RemoteConnection groupingConnection(
      final GroupingConnection.Selector<SelectorType> selector, final RemoteConnection decorated) {
    // The selector decides which group each message joins; every group is executed on the
    // decorated connection.
    return new GroupingConnection<SelectorType>(selector, decorated);
  }

  /**
   * By associating a prefix with a remote connection dispatch can be performed on
   * the server on the level of individual nodes instead of symbolic paths. You
   * just pass each server connection for a set of nodes together with the prefix
   * under which they are found.
   * 
   * The connection is thread safe as long as all the server connections are
   * thread safe.
   * 
   * @param connections A non-empty map of remote connections to forward the
   *                    different types of messages.
   * @return
   */
  public static StoppableRemoteConnection newCrudeDispatchConnection(
      final Map<String, StoppableRemoteConnection> connections) {
    // The map must not be empty. Non-network messages are routed to the first entry the map
    // iterates to, so that entry's order matters.
    return new CrudeDispatchConnection(connections);
  }

  /**
   * A trigger connection executes an operation after a defined number of messages
   * is received; this can be used to shutdown a connection, execute an operation
   * on the network or other things that should happen after a certain number of
   * sync steps within a connection.
   * 
   * @param offset
   * @param operation
   * @param decorated
   * @return
   */
  public static StoppableRemoteConnection newTriggerConnection(final int offset, final Runnable operation,
      final StoppableRemoteConnection decorated) {
    // The offset gives the number of messages after which the operation runs.
    return new TriggerConnection(offset, operation, decorated);
  }

  /**
   * Synchronized means that all incoming messages are put to a queue and executed
   * on one single thread.
   * 
   * This is probably a good idea to do for most server use cases.
   * 
   * @return
   */
  public static StoppableRemoteConnection synchronizeConnection(final RemoteConnection connection,
      final Concurrency concurrency) {
    // Every call is queued and run on one thread taken from the concurrency engine. The wrapped
    // connection then never sees concurrent calls.
    return new SynchronizedServerConnection(connection, concurrency);
  }

  /**
   * By using a caching server connection the server can recognize resent messages
   * that have already been processed and return the result of the previous
   * processing step.
   * <p>
   * If the same response has been computed for a message with the same resend id
   * as a previous message then the system will report back
   * <code>ResponsesUnchangedData</code> to notify the caller that the response had
   * not been changed. The caller should therefore use the old response that it
   * used before it sent the pull message.
   * 
   * @param capacity The number of message sets that will be cached by the
   *                 connection.
   * @param decorated
   * @return
   */
  public static StoppableRemoteConnection newCachePullUpdatesConnection(final int capacity,
      final RemoteConnection decorated) {
    // The capacity is the maximum number of uncached message sets remembered; once it is exceeded,
    // the oldest set is evicted.
    return new CachePullUpdatesServerConnection(capacity, decorated);
  }

  /**
   * When exceptions may occur within a server connection they might be wrapped
   * with a <code>ExceptionWrappingConnection</code> so that the errors are
   * reported to the callback of the call.
   * 
   * @param decorated
   * @return
   */
  public static StoppableRemoteConnection newExceptionWrappingConnection(final StoppableRemoteConnection decorated) {
    // Only exceptions thrown synchronously during call are caught; failures raised later inside
    // asynchronous callbacks are not.
    return new ExceptionWrappingConnection(decorated);
  }

  /**
   * Distributes the work of processing a request to multiple threads.
   * 
   * @param parallelThreads
   * @param concurrency
   * @param decorated
   * @return
   */
  public static StoppableRemoteConnection newParallelWorkerConnection(final int parallelThreads,
      final Concurrency concurrency, final StoppableRemoteConnection decorated) {
    // Up to parallelThreads workers take calls from the concurrency engine and pass them to the
    // decorated connection.
    return new ParallelWorkerConnection(parallelThreads, concurrency, decorated);
  }

}
