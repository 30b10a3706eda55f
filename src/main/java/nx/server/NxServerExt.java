/*
 * Builds clients and connection decorators for use inside the server. newInternalServerClient
 * wires a client directly to a given server connection, with no cache configuration, the neutral
 * node serializer and a synchronized network wrapped for automatic loading on a cached thread
 * pool. printAll decorates a connection so that each call and its outcome are printed to standard
 * output, while messages, responses and failures pass through unchanged.
 */
package nx.server;

import de.mxro.async.callbacks.ListCallback;
import de.mxro.concurrency.Concurrency;
import de.mxro.concurrency.schedule.AccessThread;

import java.util.List;
import java.util.concurrent.Executors;

import mx.jreutils.concurrent.PoolExecutor;

import nx.client.Client;
import nx.client.ClientNodeSerializer;
import nx.client.NxClientAbstract;
import nx.client.jre.NxClientExt;
import nx.core.Nx;
import nx.remote.NxRemoteExt;
import nx.remote.RemoteConnection;
import nx.remote.StoppableRemoteConnection;
import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteResponse;
import nx.sync.NxSync;
import nx.sync.SynchronizedNetwork;
import nx.sync.cached.CacheConfiguration;
import nx.sync.cached.CachedConnection;
import nx.sync.connections.LocalNetworkConnection;
import nx.versions.VersionedNetwork;

import one.utils.jre.OneUtilsJre;

public class NxServerExt {

  public static Client newInternalServerClient(final StoppableRemoteConnection server) {

    // One access thread is created here and shared. It is passed to newClient and also captured by
    // the factory below, so the auto-load network and the client use the same thread.
    final AccessThread accessThread = NxRemoteExt.newAccessThread(OneUtilsJre.newJreConcurrency());

    final NxClientAbstract.SynchronizedNetworkFactory factory = new NxClientAbstract.SynchronizedNetworkFactory() {

      @Override
      public SynchronizedNetwork newSynchronizedNetwork(final VersionedNetwork localNetwork,
          final LocalNetworkConnection connection, final CachedConnection cached, final AccessThread thread) {

        // Each network this factory creates gets its own new cached thread pool. The synchronized
        // network itself runs on the thread space of the access thread passed in by the caller.
        return NxClientExt.newJreAutoLoadNetwork(new PoolExecutor(
            Executors.newCachedThreadPool()), accessThread, NxSync.newSynchronizedNetwork(
            localNetwork, connection, cached, thread.asThreadSpace()));
      }

    };

    return NxClientAbstract.newClient(Nx.newNetwork(), accessThread,
        new NxClientAbstract.DefaultClientSettings() {

      @Override
      public NxClientAbstract.SynchronizedNetworkFactory getSynchronizedNetworkFactory() {
        return factory;
      }

      @Override
      public ClientNodeSerializer getNodeSerializer() {
        return NxClientAbstract.NEUTRAL_SERIALIZER;
      }

      @Override
      public StoppableRemoteConnection getConnection() {
        return server;
      }

      @Override
      public CacheConfiguration getCached() {
        // No client-side cache configuration is applied to this internal client.
        return CacheConfiguration.CACHE_NONE;
      }

      @Override
      public Concurrency getConcurrencyEngine() {
        // A new JRE concurrency engine is created on every call to this getter, separate from the
        // one used to build the access thread.
        return OneUtilsJre.newJreConcurrency();
      }

    });

  }

  public static RemoteConnection printAll(final RemoteConnection decorated) {

    return new RemoteConnection() {

      @Override
      public void call(final List<RemoteMessage> messages, final ListCallback<RemoteResponse> callback) {

        // The request line and its later response or failure line carry the same two hash codes,
        // which lets them be paired in interleaved output.
        System.out.println("conn(" + decorated.hashCode() + ").msg(" + messages.hashCode() + ").are(" + messages + ")");

        decorated.call(messages, new ListCallback<RemoteResponse>() {

          @Override
          public void onSuccess(final List<RemoteResponse> responses) {
            System.out.println("conn(" + decorated.hashCode() + ").msg(" + messages.hashCode() + ").received("
                    + responses + ")");
            // The responses are forwarded as received; logging does not alter them.
            callback.onSuccess(responses);
          }

          @Override
          public void onFailure(final Throwable t) {
            System.out.println("conn(" + decorated.hashCode() + ").msg(" + messages.hashCode() + ").failure("
                    + t.getMessage() + ")");
            callback.onFailure(t);
          }

        });

      }
    };

  }
}
