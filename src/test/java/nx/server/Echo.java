/*
 * Helpers build dummy messages from payload strings and read payloads back from dummy responses,
 * so tests can compare results as plain strings such as p:dummy(a). Call records the batch under a
 * lock, since decorators may call from several threads, and then answers on the calling thread.
 */
package nx.server;

import de.mxro.async.callbacks.ListCallback;
import de.mxro.service.callbacks.ShutdownCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nx.remote.StoppableRemoteConnection;
import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteResponse;
import nx.remote.messages.v01.DummyMessageData;
import nx.remote.messages.v01.DummyResponseData;

/**
 * Test connection: answers each message with its label and the message, then the extra responses;
 * keeps the batches it was called with and whether it was stopped.
 */
public class Echo implements StoppableRemoteConnection {

  private final String label;

  private final String[] extra;

  /**
   * Holds the very list objects passed in, so toString shows each batch as it was sent.
   */
  public final List<List<RemoteMessage>> calls = new ArrayList<List<RemoteMessage>>();

  /**
   * Volatile, so a test thread sees a stop made on a worker thread.
   */
  public volatile boolean stopped;

  public Echo(final String label, final String... extra) {
    this.label = label;
    this.extra = extra;
  }

  public static DummyMessageData message(final String payload) {
    final DummyMessageData message = new DummyMessageData();
    message.payload = payload;
    return message;
  }

  public static List<RemoteMessage> messages(final String... payloads) {
    final List<RemoteMessage> messages = new ArrayList<RemoteMessage>();
    for (final String payload : payloads) {
      messages.add(message(payload));
    }
    return messages;
  }

  /** The payloads of dummy responses, in order. */
  public static List<Object> payloads(final List<RemoteResponse> responses) {
    final List<Object> payloads = new ArrayList<Object>();
    for (final RemoteResponse response : responses) {
      // Every response must be a DummyResponseData, or the cast fails.
      payloads.add(((DummyResponseData) response).payload);
    }
    return payloads;
  }

  @Override
  public void call(final List<RemoteMessage> messages, final ListCallback<RemoteResponse> callback) {
    synchronized (calls) {
      calls.add(messages);
    }
    final List<RemoteResponse> responses = new ArrayList<RemoteResponse>();
    for (final RemoteMessage message : messages) {
      // The payload is the label, a colon and the message's string form, for example g:dummy(a1).
      responses.add(response(label + ":" + message));
    }
    // Extras come after all message responses, which gives more responses than messages; the fork
    // test relies on this to check where overflow responses are placed.
    for (final String payload : Arrays.asList(extra)) {
      responses.add(response(label + ":" + payload));
    }
    // Answers before call returns, on the caller's thread.
    callback.onSuccess(responses);
  }

  private static DummyResponseData response(final String payload) {
    final DummyResponseData response = new DummyResponseData();
    response.payload = payload;
    return response;
  }

  @Override
  public void stop(final ShutdownCallback callback) {
    // A stop always succeeds at once.
    stopped = true;
    callback.onSuccess();
  }

}
