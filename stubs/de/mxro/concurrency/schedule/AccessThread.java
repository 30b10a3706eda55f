// Stand-in for the concurrency library's access thread: one executor that all access to a network runs on.
package de.mxro.concurrency.schedule;

import mx.gwtutils.concurrent.SimpleExecutor;

public class AccessThread {

  private final SimpleExecutor executor;

  public AccessThread(final SimpleExecutor executor) {
    this.executor = executor;
  }

  public SimpleExecutor asThreadSpace() {
    return executor;
  }

}
