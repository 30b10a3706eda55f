package nx.server.internal.connections;

import de.mxro.concurrency.Concurrency;

import nx.remote.StoppableRemoteConnection;

/**
 * Runs the calls on up to parallelThreads workers; stop ends the workers, then stops the decorated
 * connection.
 */
public class ParallelWorkerConnection extends SynchronizedServerConnection {

  /**
   * parallelThreads bounds how many calls run at once. Queueing and stop order come from the
   * superclass.
   */
  public ParallelWorkerConnection(final int parallelThreads, final Concurrency concurrency,
      final StoppableRemoteConnection decorated) {
    super(decorated, concurrency.newParallelExecutor(parallelThreads));
  }

}
