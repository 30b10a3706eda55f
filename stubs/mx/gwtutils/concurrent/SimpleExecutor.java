// Stand-in for the utilities library's executor: runs tasks and shuts down after the queued ones.
package mx.gwtutils.concurrent;

import de.mxro.service.callbacks.ShutdownCallback;

public interface SimpleExecutor {

  void execute(Runnable task);

  void shutdown(ShutdownCallback callback);

}
