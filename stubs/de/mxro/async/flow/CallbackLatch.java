// Stand-in for the async library's latch: completes after N successes, fails once on the first failure.
package de.mxro.async.flow;

public abstract class CallbackLatch {

  private int expected;

  private boolean failed;

  public CallbackLatch(final int expected) {
    this.expected = expected;
  }

  public abstract void onCompleted();

  public abstract void onFailed(Throwable t);

  public void registerSuccess() {
    synchronized (this) {
      expected--;
      if (failed || expected != 0) {
        return;
      }
    }
    onCompleted();
  }

  public void registerFail(final Throwable t) {
    synchronized (this) {
      if (failed) {
        return;
      }
      failed = true;
    }
    onFailed(t);
  }

}
