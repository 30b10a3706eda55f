/*
 * Combines the server component contract with simple task execution, adding no members of its own.
 */
package nx.server;

import de.mxro.server.ServerComponent;

import mx.gwtutils.concurrent.SimpleExecutor;

public interface GeneralServer extends ServerComponent, SimpleExecutor {

}
