// Plain stand-in for the client library's persistence factory.
package nx.client.utils;

import io.nextweb.common.SessionConfiguration;

import nx.persistence.connection.PersistenceConnection;

public class PersistenceFactory {

  public static PersistenceConnection createPersistenceConnection(final SessionConfiguration configuration) {
    return new PersistenceConnection(configuration);
  }

}
