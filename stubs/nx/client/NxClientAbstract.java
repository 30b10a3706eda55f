// Plain stand-in for the client library's entry point: builds a client from its settings.
package nx.client;

import de.mxro.concurrency.schedule.AccessThread;

import nx.client.utils.PersistenceFactory;
import nx.core.Network;
import nx.core.Nx;
import nx.persistence.connection.PersistenceConnection;
import nx.remote.NxRemoteExt;
import nx.sync.NxSync;
import nx.sync.SynchronizedNetwork;
import nx.sync.cached.CachedConnection;
import nx.sync.connections.LocalNetworkConnection;
import nx.versions.VersionedNetwork;

public class NxClientAbstract {

  public interface SynchronizedNetworkFactory {

    SynchronizedNetworkFactory DEFAULT = new SynchronizedNetworkFactory() {

      @Override
      public SynchronizedNetwork newSynchronizedNetwork(final VersionedNetwork localNetwork,
          final LocalNetworkConnection connection, final CachedConnection cached, final AccessThread thread) {
        return NxSync.newSynchronizedNetwork(localNetwork, connection, cached, thread.asThreadSpace());
      }
    };

    SynchronizedNetwork newSynchronizedNetwork(VersionedNetwork localNetwork, LocalNetworkConnection connection,
        CachedConnection cached, AccessThread thread);

  }

  public static abstract class DefaultClientSettings implements ClientSettings {

    @Override
    public int getNumberOfRetries() {
      return 0;
    }

    @Override
    public NodePredicate getSerializabilityTest() {
      return new NodePredicate() {

        @Override
        public boolean matches(final Object node) {
          return true;
        }
      };
    }

    @Override
    public PersistenceConnection getPersistenceConnection() {
      return PersistenceFactory.createPersistenceConnection(null);
    }

  }

  public static final ClientNodeSerializer NEUTRAL_SERIALIZER = new ClientNodeSerializer() {
  };

  public static Client newClient(final ClientSettings settings) {
    return newClient(Nx.newNetwork(), NxRemoteExt.newAccessThread(settings.getConcurrencyEngine()), settings);
  }

  public static Client newClient(final Network network, final AccessThread thread, final ClientSettings settings) {
    final VersionedNetwork localNetwork = new VersionedNetwork();
    final SynchronizedNetwork synchronizedNetwork = settings.getSynchronizedNetworkFactory().newSynchronizedNetwork(
        localNetwork, NxSync.newLocalNetworkConnection(localNetwork),
        new CachedConnection(settings.getConnection(), settings.getCached()), thread);
    return new Client(synchronizedNetwork, settings.getPersistenceConnection(), settings.getSerializabilityTest());
  }

}
