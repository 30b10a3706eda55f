// Plain stand-in for the sync library's cached connection: holds the remote connection and the cache setting.
package nx.sync.cached;

import nx.remote.StoppableRemoteConnection;

public class CachedConnection {

  public final StoppableRemoteConnection connection;

  public final CacheConfiguration configuration;

  public CachedConnection(final StoppableRemoteConnection connection, final CacheConfiguration configuration) {
    this.connection = connection;
    this.configuration = configuration;
  }

}
