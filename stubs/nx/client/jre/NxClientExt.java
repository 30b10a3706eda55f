// Plain stand-in for the client library's JRE extensions: a network that loads on the given executor and thread.
package nx.client.jre;

import de.mxro.concurrency.schedule.AccessThread;

import mx.jreutils.concurrent.PoolExecutor;

import nx.sync.SynchronizedNetwork;

public class NxClientExt {

  public static class JreAutoLoadNetwork extends SynchronizedNetwork {

    public final PoolExecutor executor;

    JreAutoLoadNetwork(final PoolExecutor executor, final AccessThread thread, final SynchronizedNetwork network) {
      super(network.network, network.connection, network.cached, thread.asThreadSpace());
      this.executor = executor;
    }

  }

  public static SynchronizedNetwork newJreAutoLoadNetwork(final PoolExecutor executor, final AccessThread thread,
      final SynchronizedNetwork network) {
    return new JreAutoLoadNetwork(executor, thread, network);
  }

}
