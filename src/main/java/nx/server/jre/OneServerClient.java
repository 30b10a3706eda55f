/*
 * Builds an in-process client engine over a given remote connection. createDefaults returns a
 * SharedOneEngine whose settings, DSL and clients all close over that connection and API key, and
 * createClient assembles the nx client for such an engine. createClient reads the engine's
 * settings for server node types and wraps the connection with NxRemote. It forwards failed async
 * operations to the background event manager of a DSL created from the same engine, then wraps
 * client and DSL together.
 */
package nx.server.jre;

import de.mxro.client.Client;
import de.mxro.client.jre.Clients;
import de.mxro.concurrency.Concurrency;

import io.nextweb.common.SessionConfiguration;

import java.util.List;

import nx.client.ClientNodeSerializer;
import nx.client.ClientSettings;
import nx.client.NodePredicate;
import nx.client.NxClientAbstract;
import nx.client.jre.NxClient;
import nx.client.utils.PersistenceFactory;
import nx.persistence.connection.PersistenceConnection;
import nx.remote.AsyncEventHandler;
import nx.remote.NxRemote;
import nx.remote.StoppableRemoteConnection;
import nx.sync.cached.CacheConfiguration;

import one.common.OneCommon;
import one.core.OneEngine;
import one.core.OneSettings;
import one.core.domain.OneClient;
import one.core.dsl.CoreDsl;
import one.core.dsl.PrivateDsl;
import one.core.utils.DefaultSettings;
import one.engine.nx.OneEngineNx;
import one.engine.nx.SharedOneEngine;
import one.engine.nx.utils.Wrappers;
import one.utils.jre.OneUtilsJre;

public class OneServerClient {

    /**
     * Passes a fixed descriptive string as the API key; the DSL comes from the engine that
     * createDefaults builds.
     */
    public static CoreDsl createDsl(final StoppableRemoteConnection connection) {

        return createDefaults(connection, "<no api key for internal server client>").createDsl();

    }

    public static final OneEngine createDefaults(final StoppableRemoteConnection connection, final String apiKey) {

        return new SharedOneEngine() {

            @Override
            public CoreDsl createDsl() {

                return OneEngineNx.newEngineNxDsl(this);

            }

            // Opens a client without a session configuration, so createClient builds its
            // persistence connection from a null configuration.
            public OneClient createClient() {

                return OneServerClient.createClient(connection, this, null);

            }

            // Filled by the first getSettings call and reused on every later call.
            private OneSettings settings = null;

            @Override
            public OneSettings getSettings() {

                if (settings == null) {
                    // Adds the common serializable classes onto the list returned by OneEngineNx,
                    // then builds default settings from the API key and that combined list.
                    final List<Class<?>> serializableClasses = OneEngineNx.getSerializableClasses();
                    serializableClasses.addAll(OneCommon.getSerializableClasses());
                    settings = new DefaultSettings(apiKey, serializableClasses);
                }
                return settings;
            }

            public OneClient createClient(final SessionConfiguration configuration) {

                return OneServerClient.createClient(connection, this, configuration);

            }

            public String apiKey() {

                return apiKey;

            }

            public Client client() {

                return Clients.create();

            }

        };

    }

    public static final OneClient createClient(final StoppableRemoteConnection connection,
            final OneEngine oneDefaults, final SessionConfiguration configuration) {

        // The serializability test is derived from the server node types in the engine's settings,
        // so getSettings runs here if it has not run yet.
        final NodePredicate serializabilityTest = OneEngineNx.newListSerializabilityTest(oneDefaults.getSettings()
                .getServerNodeTypes());
        // Built once per client; getConnection returns this same wrapper on every call rather than
        // the connection passed in.
        final StoppableRemoteConnection guardedRemoteConnection = NxRemote
                .createBlockShutdownsConnection(connection);

        final nx.client.Client nxClient = NxClientAbstract.newClient(new ClientSettings() {

            public StoppableRemoteConnection getConnection() {

                return guardedRemoteConnection;
            }

            public ClientNodeSerializer getNodeSerializer() {
                return NxClient.newNoNodeSerializer();
            }

            public CacheConfiguration getCached() {

                return CacheConfiguration.CACHE_ALL;
            }

            public NxClientAbstract.SynchronizedNetworkFactory getSynchronizedNetworkFactory() {

                return NxClientAbstract.SynchronizedNetworkFactory.DEFAULT;
            }

            public Concurrency getConcurrencyEngine() {

                return OneUtilsJre.newJreConcurrency();
            }

            public int getNumberOfRetries() {

                return 2;
            }

            public NodePredicate getSerializabilityTest() {

                return serializabilityTest;
            }

            // Created on the first getPersistenceConnection call from the session configuration,
            // then returned on every later call.
            PersistenceConnection connection = null;

            public PersistenceConnection getPersistenceConnection() {
                if (connection != null) {
                    return connection;
                }

                connection = PersistenceFactory.createPersistenceConnection(configuration);

                return connection;

            }
        });

        // This DSL both receives the forwarded failures and is wrapped with the nx client at the
        // end, so the returned client and the failure reports share one background event manager.
        final CoreDsl dsl = oneDefaults.createDsl();

        nxClient.getAsyncMonitor().addAsyncEventHandler(new AsyncEventHandler() {

            public void onSuccessfulOperation(Object operation) {
            }

            // Successful operations are ignored. A failure is passed with its debug origin to the
            // DSL's background event manager, and the cast throws ClassCastException if the DSL
            // does not implement PrivateDsl.
            public void onFailedOperation(Object operation, Throwable t,
                    AsyncEventHandler.DebugInformation debugInformation) {

                ((PrivateDsl) dsl).getBackgroundEventManager().sendBackgroundException(operation, t,
                        debugInformation.origin);

            }

        });

        return Wrappers.wrapClient(nxClient, dsl);
    }

}
