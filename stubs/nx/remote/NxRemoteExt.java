// Stand-in for the remote library's extensions: an access thread from a concurrency engine.
package nx.remote;

import de.mxro.concurrency.Concurrency;
import de.mxro.concurrency.schedule.AccessThread;

public class NxRemoteExt {

  public static AccessThread newAccessThread(final Concurrency concurrency) {
    return new AccessThread(concurrency.newSingleThreadExecutor());
  }

}
