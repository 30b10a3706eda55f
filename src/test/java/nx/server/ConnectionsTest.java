/*
 * Exercises the connection decorators from NxServer, with Echo as the end connection. Fork and
 * grouping split batches and restore message order, crude dispatch routes by address prefix, and
 * the trigger fires once at its offset. The synchronized and parallel-worker wrappers bound how
 * many calls run at once, exception wrapping turns a thrown exception into onFailure, and the
 * callback-holding connection defers successes. Busy measures concurrency by counting calls in
 * progress, and Answer collects each result and waits for it.
 */
package nx.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.mxro.async.callbacks.ListCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import nx.remote.RemoteConnection;
import nx.remote.StoppableRemoteConnection;
import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteResponse;
import nx.remote.messages.v01.DummyMessageData;
import nx.remote.messages.v01.PullVersionsMessageData;
import nx.server.internal.connections.GroupingConnection;
import nx.server.utils.CallbackHoldingConnection;

import one.utils.OneUtilsCollections;
import one.utils.jre.OneUtilsJre;

import org.junit.Test;

public class ConnectionsTest {

  /**
   * Sends messages whose payload starts with s to the secondary connection; it casts, so it
   * applies only to dummy messages.
   */
  private static final OneUtilsCollections.Predicate<RemoteMessage> STARTS_WITH_S = new OneUtilsCollections.Predicate<RemoteMessage>() {

    @Override
    public boolean testElement(final RemoteMessage element) {
      return ((DummyMessageData) element).payload.toString().startsWith("s");
    }
  };

  /**
   * Returns the Answer after waiting, so the test can read either its responses or its failure.
   */
  private static Answer call(final RemoteConnection connection, final List<RemoteMessage> messages)
      throws InterruptedException {
    final Answer answer = new Answer();
    connection.call(messages, answer);
    return answer.await();
  }

  private static void stop(final StoppableRemoteConnection connection) throws InterruptedException {
    final Answer stopped = new Answer();
    connection.stop(stopped);
    assertNull(stopped.await().failure);
  }

  /**
   * Builds a connection that fails every call at once with the given throwable.
   */
  private static RemoteConnection failingWith(final Throwable failure) {
    return new RemoteConnection() {

      @Override
      public void call(final List<RemoteMessage> messages, final ListCallback<RemoteResponse> callback) {
        callback.onFailure(failure);
      }
    };
  }

  /** Records how many calls run at once and on which threads. */
  private static class Busy extends Echo {

    /**
     * Number of calls in progress right now.
     */
    final AtomicInteger running = new AtomicInteger();

    /**
     * Highest value that running has reached.
     */
    final AtomicInteger most = new AtomicInteger();

    final List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());

    Busy() {
      super("busy");
    }

    @Override
    public void call(final List<RemoteMessage> messages, final ListCallback<RemoteResponse> callback) {
      // Incrementing, then folding the result into the maximum, means two overlapping calls leave
      // most at 2.
      most.accumulateAndGet(running.incrementAndGet(), Math::max);
      threads.add(Thread.currentThread());
      try {
        // The 20 ms pause widens the window in which overlapping calls would be seen.
        Thread.sleep(20);
      } catch (final InterruptedException e) {
        throw new RuntimeException(e);
      }
      // Decrements before answering, so the work done in the callback is not counted as running.
      running.decrementAndGet();
      super.call(messages, callback);
    }
  }

  @Test
  public void forkSplitsByPredicateAndJoinsInOrderWithExtrasAfter() throws Exception {
    final Echo primary = new Echo("p", "extra");
    final Echo secondary = new Echo("s");
    final Answer answer = call(NxServer.forkConnection(primary, secondary, STARTS_WITH_S), Echo.messages("a", "s1",
        "b"));

    // Messages a and b go to the primary in one call and s1 goes to the secondary; the primary's
    // extra response comes after all message responses.
    assertEquals("[p:dummy(a), s:dummy(s1), p:dummy(b), p:extra]", Echo.payloads(answer.responses).toString());
    assertEquals(1, primary.calls.size());

    final Exception failure = new Exception("primary failed");
    // A failure on the primary side reaches the caller as the same throwable.
    assertSame(failure, call(NxServer.forkConnection(failingWith(failure), secondary, STARTS_WITH_S), Echo.messages(
        "a", "s2")).failure);
  }

  @Test
  public void groupingSendsOneCallPerGroupAndAnswersInMessageOrder() throws Exception {
    final Echo decorated = new Echo("g");
    final Answer answer = call(NxServer.groupingConnection(new GroupingConnection.Selector<Character>() {

      @Override
      public Character select(final RemoteMessage message) {
        return ((DummyMessageData) message).payload.toString().charAt(0);
      }
    }, decorated), Echo.messages("a1", "b1", "a2"));

    assertEquals("[g:dummy(a1), g:dummy(b1), g:dummy(a2)]", Echo.payloads(answer.responses).toString());
    // Groups are called in order of first appearance: a1 and a2 together, then b1 alone.
    assertEquals("[[dummy(a1), dummy(a2)], [dummy(b1)]]", decorated.calls.toString());
  }

  @Test
  public void crudeDispatchRoutesByAddressPrefix() throws Exception {
    final Echo first = new Echo("first");
    final Echo second = new Echo("second");
    final Map<String, StoppableRemoteConnection> connections = new LinkedHashMap<String, StoppableRemoteConnection>();
    connections.put("http://a.com/", first);
    connections.put("https://b.com/", second);
    final StoppableRemoteConnection dispatch = NxServer.newCrudeDispatchConnection(connections);

    assertEquals("[second:pull(http://b.com/x)]", Echo.payloads(call(dispatch, Arrays.<RemoteMessage> asList(
        new PullVersionsMessageData("http://b.com/x"))).responses).toString());
    assertEquals("[first:pull(https://a.com/y)]", Echo.payloads(call(dispatch, Arrays.<RemoteMessage> asList(
        new PullVersionsMessageData("https://a.com/y"))).responses).toString());
    // A dummy message, which carries no address, is answered by first.
    assertEquals("[first:dummy(default)]", Echo.payloads(call(dispatch, Echo.messages("default")).responses)
        .toString());
    // An address that matches no prefix fails with a message that names the address.
    assertTrue(call(dispatch, Arrays.<RemoteMessage> asList(new PullVersionsMessageData("http://c.com/z"))).failure
        .getMessage().contains("http://c.com/z"));

    // Stopping the dispatcher stops every registered connection.
    stop(dispatch);
    assertTrue(first.stopped && second.stopped);
  }

  @Test
  public void triggerRunsOnceWhenTheOffsetIsReached() throws Exception {
    final Echo decorated = new Echo("t");
    final AtomicInteger runs = new AtomicInteger();
    // With offset 3, the first call reaches 2, the second reaches 4 and crosses the offset, and
    // the third reaches 5 without firing again.
    final StoppableRemoteConnection trigger = NxServer.newTriggerConnection(3, new Runnable() {

      @Override
      public void run() {
        // The call that reached the offset has already been passed on.
        assertEquals(2, decorated.calls.size());
        runs.incrementAndGet();
      }
    }, decorated);

    call(trigger, Echo.messages("1", "2"));
    assertEquals(0, runs.get());
    call(trigger, Echo.messages("3", "4"));
    call(trigger, Echo.messages("5"));
    assertEquals(1, runs.get());
  }

  @Test
  public void synchronizedConnectionRunsCallsOneAtATimeInOrder() throws Exception {
    final Busy decorated = new Busy();
    final StoppableRemoteConnection synced = NxServer.synchronizeConnection(decorated, OneUtilsJre
        .newJreConcurrency());
    final List<Answer> answers = Collections.synchronizedList(new ArrayList<Answer>());
    final List<Thread> senders = new ArrayList<Thread>();
    // Two threads each send four calls concurrently.
    for (final String sender : Arrays.asList("x", "y")) {
      senders.add(new Thread(new Runnable() {

        @Override
        public void run() {
          for (int i = 0; i < 4; i++) {
            final Answer answer = new Answer();
            answers.add(answer);
            synced.call(Echo.messages(sender + i), answer);
          }
        }
      }));
    }
    for (final Thread thread : senders) {
      thread.start();
    }
    for (final Thread thread : senders) {
      thread.join();
    }
    for (final Answer answer : answers) {
      assertNull(answer.await().failure);
    }

    // Busy never saw two calls overlap.
    assertEquals(1, decorated.most.get());
    final String order = decorated.calls.toString();
    // Each sender's calls keep their order, while calls from different senders may interleave.
    assertTrue(order, order.indexOf("x0") < order.indexOf("x3") && order.indexOf("y0") < order.indexOf("y3"));
    stop(synced);
    // Stopping the wrapper also stops the wrapped connection.
    assertTrue(decorated.stopped);
  }

  @Test
  public void parallelWorkersRunCallsOnNoMoreThreadsThanAsked() throws Exception {
    final Busy decorated = new Busy();
    final StoppableRemoteConnection parallel = NxServer.newParallelWorkerConnection(2, OneUtilsJre
        .newJreConcurrency(), decorated);
    final List<Answer> answers = new ArrayList<Answer>();
    // Six calls of 20 ms each are queued at once, which is enough to keep two workers busy
    // together.
    for (int i = 0; i < 6; i++) {
      final Answer answer = new Answer();
      answers.add(answer);
      parallel.call(Echo.messages("m" + i), answer);
    }
    for (final Answer answer : answers) {
      assertNull(answer.await().failure);
    }

    // Exactly two calls ran at once, so the limit is reached and not exceeded.
    assertEquals(2, decorated.most.get());
    // Calls run on worker threads and never on the caller's thread.
    assertFalse(decorated.threads.contains(Thread.currentThread()));
    stop(parallel);
    assertTrue(decorated.stopped);
  }

  @Test
  public void exceptionThrownByTheCallReachesOnFailure() throws Exception {
    final RuntimeException thrown = new RuntimeException("thrown");
    final Echo throwing = new Echo("e") {

      @Override
      public void call(final List<RemoteMessage> messages, final ListCallback<RemoteResponse> callback) {
        throw thrown;
      }
    };

    // The same exception instance arrives through onFailure instead of escaping from call.
    assertSame(thrown, call(NxServer.newExceptionWrappingConnection(throwing), Echo.messages("a")).failure);
  }

  @Test
  public void holdingConnectionReleasesSuccessesOnRequestAndFailuresAtOnce() throws Exception {
    final List<String> released = new ArrayList<String>();
    // Runs once without and once with the evil flag, and released collects the order in which
    // answers arrive.
    for (final boolean evil : Arrays.asList(false, true)) {
      final CallbackHoldingConnection holding = new CallbackHoldingConnection(new Echo("h"), evil);
      for (final String payload : Arrays.asList("a", "b")) {
        holding.call(Echo.messages(payload), new Answer() {

          @Override
          public void onSuccess(final List<RemoteResponse> result) {
            released.add(Echo.payloads(result).get(0).toString());
          }
        });
      }
      // Nothing is answered before the release.
      released.add("release");
      holding.releaseCallbacks();
    }
    // Without evil, answers come in call order, and with evil they come reversed; each release
    // marker comes before its batch's answers.
    assertEquals("[release, h:dummy(a), h:dummy(b), release, h:dummy(b), h:dummy(a)]", released.toString());

    final Exception failure = new Exception("failed");
    final Answer failed = new Answer();
    // The failure is checked with no release and no await, so it must arrive during call itself.
    new CallbackHoldingConnection(failingWith(failure), false).call(Echo.messages("c"), failed);
    assertSame(failure, failed.failure);
  }

}
