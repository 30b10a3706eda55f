// Stand-in for the remote library's connection that can be stopped.
package nx.remote;

import de.mxro.service.callbacks.ShutdownCallback;

public interface StoppableRemoteConnection extends RemoteConnection {

  void stop(ShutdownCallback callback);

}
