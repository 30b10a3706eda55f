// Stand-in for the JRE utilities library's executor: a SimpleExecutor on an ExecutorService.
package mx.jreutils.concurrent;

import de.mxro.service.callbacks.ShutdownCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import mx.gwtutils.concurrent.SimpleExecutor;

public class PoolExecutor implements SimpleExecutor {

  private final ExecutorService service;

  public PoolExecutor(final ExecutorService service) {
    this.service = service;
  }

  @Override
  public void execute(final Runnable task) {
    service.execute(task);
  }

  @Override
  public void shutdown(final ShutdownCallback callback) {
    service.shutdown();
    new Thread(new Runnable() {

      @Override
      public void run() {
        try {
          service.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
          callback.onSuccess();
        } catch (final InterruptedException e) {
          callback.onFailure(e);
        }
      }
    }).start();
  }

}
