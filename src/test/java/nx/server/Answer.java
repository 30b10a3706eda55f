/*
 * Test callback for both calls and stops. Whichever callback fires first records its result and
 * releases a one-shot latch. Await then waits up to five seconds and fails with an assertion error
 * if nothing arrived.
 */
package nx.server;

import de.mxro.async.callbacks.ListCallback;
import de.mxro.service.callbacks.ShutdownCallback;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import nx.remote.messages.RemoteResponse;

/**
 * Test callback: keeps what a call or a stop answered, and waits for it.
 */
public class Answer implements ListCallback<RemoteResponse>, ShutdownCallback {

  /**
   * Set on the thread that runs the callback and read by the test after await.
   */
  public volatile List<RemoteResponse> responses;

  public volatile Throwable failure;

  private final CountDownLatch done = new CountDownLatch(1);

  @Override
  public void onSuccess(final List<RemoteResponse> result) {
    responses = result;
    done.countDown();
  }

  @Override
  public void onSuccess() {
    done.countDown();
  }

  @Override
  public void onFailure(final Throwable t) {
    failure = t;
    done.countDown();
  }

  public Answer await() throws InterruptedException {
    if (!done.await(5, TimeUnit.SECONDS)) {
      throw new AssertionError("no answer");
    }
    return this;
  }

}
