/*
 * Checks the client factories built on a server connection. The internal client's network uses the
 * server directly with caching off, and printAll passes answers and failures through while
 * printing them. The global client's engine carries a placeholder API key. A OneServerClient
 * client caches everything, leaves the server running when its own connection stops, and passes
 * monitored failures to the DSL's background event manager.
 */
package nx.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.mxro.async.callbacks.ListCallback;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import nx.client.Client;
import nx.client.jre.NxClientExt;
import nx.remote.AsyncEventHandler;
import nx.remote.RemoteConnection;
import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteResponse;
import nx.server.jre.NxServerJre;
import nx.server.jre.OneServerClient;
import nx.sync.cached.CacheConfiguration;
import nx.sync.cached.CachedConnection;

import one.core.domain.OneClient;
import one.core.dsl.PrivateDsl;

import org.junit.Test;

public class ClientsTest {

  @Test
  public void internalServerClientIsBuiltOnTheServerWithoutCachingThroughTheFactory() {
    final Echo server = new Echo("server");
    final Client client = NxServerExt.newInternalServerClient(server);

    assertTrue(client.network instanceof NxClientExt.JreAutoLoadNetwork);
    // The cached layer talks to the very Echo instance given, not to a wrapper.
    assertSame(server, client.network.cached.connection);
    assertSame(CacheConfiguration.CACHE_NONE, client.network.cached.configuration);
  }

  @Test
  public void printAllPassesResponsesAndFailuresOnAndPrintsThem() throws Exception {
    final Exception failure = new Exception("broken");
    final RemoteConnection failing = new RemoteConnection() {

      @Override
      public void call(final List<RemoteMessage> messages, final ListCallback<RemoteResponse> callback) {
        callback.onFailure(failure);
      }
    };
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    final PrintStream out = System.out;
    final Answer answered = new Answer();
    final Answer failed = new Answer();
    // Standard output is captured here and restored in finally, so a failing call cannot leave it
    // redirected.
    System.setOut(new PrintStream(printed, true));
    try {
      NxServerExt.printAll(new Echo("e")).call(Echo.messages("a"), answered);
      NxServerExt.printAll(failing).call(Echo.messages("b"), failed);
    } finally {
      System.setOut(out);
    }

    // Echo's responses reach the callback unchanged.
    assertEquals("[e:dummy(a)]", Echo.payloads(answered.responses).toString());
    assertSame(failure, failed.failure);
    // The printed text records both the received responses and the failure message.
    assertTrue(printed.toString(), printed.toString().contains(".received([dummy(e:dummy(a))])")
        && printed.toString().contains(".failure(broken)"));
  }

  @Test
  public void globalClientHoldsTheEngineDsl() {
    final PrivateDsl dsl = (PrivateDsl) NxServerJre.createClientForGlobalNetworkAccess(new Echo("global")).getDsl();

    assertEquals("<no api key for internal server client>", dsl.engine.apiKey());
  }

  @Test
  public void serverClientStopLeavesTheServerRunningAndReportsFailuresToTheDsl() throws Exception {
    final Echo server = new Echo("server");
    final OneClient oneClient = OneServerClient.createDefaults(server, "key").createClient();
    final CachedConnection cached = oneClient.client.network.cached;

    final Answer stopped = new Answer();
    // The client's connection answers the stop with success but does not stop the server.
    cached.connection.stop(stopped);
    assertNull(stopped.await().failure);
    assertFalse(server.stopped);
    assertSame(CacheConfiguration.CACHE_ALL, cached.configuration);

    final Exception failure = new Exception("operation failed");
    // A failure reported to the async monitor ends up in the DSL's list of background exceptions.
    oneClient.client.getAsyncMonitor().onFailedOperation("operation", failure,
        new AsyncEventHandler.DebugInformation());
    assertEquals(Arrays.asList(failure), ((PrivateDsl) oneClient.dsl).getBackgroundEventManager().exceptions);
  }

}
