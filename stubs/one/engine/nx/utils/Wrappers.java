// Plain stand-in for the DSL engine's wrappers: a node network client as a DSL client.
package one.engine.nx.utils;

import nx.client.Client;

import one.core.domain.OneClient;
import one.core.dsl.CoreDsl;

public class Wrappers {

  public static OneClient wrapClient(final Client client, final CoreDsl dsl) {
    return new OneClient(client, dsl);
  }

}
