// Plain stand-in for the sync library's synchronized network: holds what it is built from.
package nx.sync;

import mx.gwtutils.concurrent.SimpleExecutor;

import nx.sync.cached.CachedConnection;
import nx.sync.connections.LocalNetworkConnection;
import nx.versions.VersionedNetwork;

public class SynchronizedNetwork {

  public final VersionedNetwork network;

  public final LocalNetworkConnection connection;

  public final CachedConnection cached;

  public final SimpleExecutor threadSpace;

  public SynchronizedNetwork(final VersionedNetwork network, final LocalNetworkConnection connection,
      final CachedConnection cached, final SimpleExecutor threadSpace) {
    this.network = network;
    this.connection = connection;
    this.cached = cached;
    this.threadSpace = threadSpace;
  }

}
