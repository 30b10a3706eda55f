// Stand-in for the concurrency library's engine: makes executors on one thread or on several.
package de.mxro.concurrency;

import mx.gwtutils.concurrent.SimpleExecutor;

public interface Concurrency {

  SimpleExecutor newSingleThreadExecutor();

  SimpleExecutor newParallelExecutor(int threads);

}
