package nx.server.jre;

import nx.remote.StoppableRemoteConnection;
import nx.server.GlobalNetworkClient;

/**
 * Generally any node server basically can serve as client to the network stub.
 * This methods provides such functionality for the JRE runtimes.
 */
public class NxServerJre {

    /**
     * Lets this server act as a client of the global network over the given connection.
     */
    public static GlobalNetworkClient createClientForGlobalNetworkAccess(StoppableRemoteConnection globalRemoteConnection) {

        return new GlobalNetworkClient(OneServerClient.createDsl(globalRemoteConnection));

    }

}
