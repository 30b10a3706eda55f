// Plain stand-in for the DSL engine's client: a node network client and the DSL it reports to.
package one.core.domain;

import nx.client.Client;

import one.core.dsl.CoreDsl;

public class OneClient {

  public final Client client;

  public final CoreDsl dsl;

  public OneClient(final Client client, final CoreDsl dsl) {
    this.client = client;
    this.dsl = dsl;
  }

}
