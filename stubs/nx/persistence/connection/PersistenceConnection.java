// Plain stand-in for the persistence library's connection: holds the session configuration it was made for.
package nx.persistence.connection;

import io.nextweb.common.SessionConfiguration;

public class PersistenceConnection {

  public final SessionConfiguration configuration;

  public PersistenceConnection(final SessionConfiguration configuration) {
    this.configuration = configuration;
  }

}
