// Stand-in for the utilities library's JRE helpers: a concurrency engine on java.util.concurrent.
package one.utils.jre;

import de.mxro.concurrency.Concurrency;

import java.util.concurrent.Executors;

import mx.gwtutils.concurrent.SimpleExecutor;
import mx.jreutils.concurrent.PoolExecutor;

public class OneUtilsJre {

  public static Concurrency newJreConcurrency() {
    return new Concurrency() {

      @Override
      public SimpleExecutor newSingleThreadExecutor() {
        return new PoolExecutor(Executors.newSingleThreadExecutor());
      }

      @Override
      public SimpleExecutor newParallelExecutor(final int threads) {
        return new PoolExecutor(Executors.newFixedThreadPool(threads));
      }
    };
  }

}
