// Plain stand-in for the client library's settings: what a client is built from.
package nx.client;

import de.mxro.concurrency.Concurrency;

import nx.persistence.connection.PersistenceConnection;
import nx.remote.StoppableRemoteConnection;
import nx.sync.cached.CacheConfiguration;

public interface ClientSettings {

  StoppableRemoteConnection getConnection();

  ClientNodeSerializer getNodeSerializer();

  CacheConfiguration getCached();

  NxClientAbstract.SynchronizedNetworkFactory getSynchronizedNetworkFactory();

  Concurrency getConcurrencyEngine();

  int getNumberOfRetries();

  NodePredicate getSerializabilityTest();

  PersistenceConnection getPersistenceConnection();

}
