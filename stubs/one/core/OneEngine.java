// Plain stand-in for the DSL engine: makes DSLs, settings and clients.
package one.core;

import de.mxro.client.Client;

import io.nextweb.common.SessionConfiguration;

import one.core.domain.OneClient;
import one.core.dsl.CoreDsl;

public interface OneEngine {

  CoreDsl createDsl();

  OneSettings getSettings();

  OneClient createClient();

  OneClient createClient(SessionConfiguration configuration);

  String apiKey();

  Client client();

}
