// Plain stand-in for the client library's client: holds what it was built with and reports operations to handlers.
package nx.client;

import java.util.ArrayList;
import java.util.List;

import nx.persistence.connection.PersistenceConnection;
import nx.remote.AsyncEventHandler;
import nx.sync.SynchronizedNetwork;

public class Client {

  public static class AsyncMonitor implements AsyncEventHandler {

    private final List<AsyncEventHandler> handlers = new ArrayList<AsyncEventHandler>();

    public void addAsyncEventHandler(final AsyncEventHandler handler) {
      handlers.add(handler);
    }

    @Override
    public void onSuccessfulOperation(final Object operation) {
      for (final AsyncEventHandler handler : handlers) {
        handler.onSuccessfulOperation(operation);
      }
    }

    @Override
    public void onFailedOperation(final Object operation, final Throwable t, final DebugInformation debugInformation) {
      for (final AsyncEventHandler handler : handlers) {
        handler.onFailedOperation(operation, t, debugInformation);
      }
    }

  }

  public final SynchronizedNetwork network;

  public final PersistenceConnection persistence;

  public final NodePredicate serializabilityTest;

  private final AsyncMonitor asyncMonitor = new AsyncMonitor();

  public Client(final SynchronizedNetwork network, final PersistenceConnection persistence,
      final NodePredicate serializabilityTest) {
    this.network = network;
    this.persistence = persistence;
    this.serializabilityTest = serializabilityTest;
  }

  public AsyncMonitor getAsyncMonitor() {
    return asyncMonitor;
  }

}
