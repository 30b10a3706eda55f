/*
 * Caches batches of pull and resend requests so that a client can resend a batch by id and learn
 * whether its responses changed. A new batch goes to the decorated connection; its messages and
 * responses are stored under a random id, and that id is appended as an extra response. A resend
 * that names a known id replays the stored messages and answers with either unchanged or changed
 * data. The three collections share state, and cachedIds keeps insertion order so that the oldest
 * entry is evicted once capacity is exceeded.
 */
package nx.server.internal.connections;

import de.mxro.async.callbacks.ListCallback;
import de.mxro.service.callbacks.ShutdownCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import nx.auth.NxAuth;
import nx.remote.RemoteConnection;
import nx.remote.StoppableRemoteConnection;
import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteResponse;
import nx.remote.messages.cache.ResentMessage;
import nx.remote.messages.cache.v01.CacheIdResponseData;
import nx.remote.messages.cache.v01.MessagesUnknownData;
import nx.remote.messages.cache.v01.ResponsesChangedData;
import nx.remote.messages.cache.v01.ResponsesUnchangedData;
import nx.remote.messages.v01.PullVersionsMessageData;

public class CachePullUpdatesServerConnection implements StoppableRemoteConnection {

  private final int capacity;

  private final RemoteConnection decorated;

  /**
   * Keyed by cache id; holds the original request list, which is replayed whenever that id is
   * resent.
   */
  private final Map<String, List<RemoteMessage>> cachedMessages;
  /**
   * Keyed by cache id; holds the last responses produced for that batch, which are replaced when a
   * resend yields different ones.
   */
  private final Map<String, List<RemoteResponse>> cachedResponses;
  /**
   * Holds the ids in insertion order: index 0 is the oldest id and is the first to be evicted.
   */
  private final List<String> cachedIds;

  private List<RemoteResponse> asResponsesList(final RemoteResponse response) {
    final List<RemoteResponse> resp = new ArrayList<RemoteResponse>(1);

    resp.add(response);

    return resp;
  }

  private ListCallback<RemoteResponse> createCallbackForCachedMessage(final String messagesId,
      final ListCallback<RemoteResponse> callback) {
    return new ListCallback<RemoteResponse>() {

      @Override
      public void onSuccess(final List<RemoteResponse> responses) {
        assert responses != null;

        // If the entry was evicted while the decorated call was running, cached is null: the
        // responses are sent as changed and not stored again.
        final List<RemoteResponse> cached = cachedResponses.get(messagesId);

        // List.equals compares element by element in order, so a response is "unchanged" only if
        // every response is equal and in the same position.
        if (responses.equals(cached)) {
          callback.onSuccess(asResponsesList(new ResponsesUnchangedData()));

          return;
        }

        if (cached != null) {
          cachedResponses.put(messagesId, responses);
        }

        // The changed case wraps the whole new response list into a single response element.
        callback.onSuccess(asResponsesList(new ResponsesChangedData(responses)));
      }

      @Override
      public void onFailure(final Throwable t) {
        callback.onFailure(t);
      }

    };
  }

  private ListCallback<RemoteResponse> createCallbackForUncachedMessage(final List<RemoteMessage> messages,
      final ListCallback<RemoteResponse> callback) {

    return new ListCallback<RemoteResponse>() {

      @Override
      public void onSuccess(final List<RemoteResponse> responses) {
        // A fresh random token identifies this batch; the client must send it back in a resend
        // message.
        final String messagesId = NxAuth.newRandomToken();
        cachedIds.add(messagesId);

        cachedMessages.put(messagesId, messages);
        cachedResponses.put(messagesId, responses);

        // Eviction example: with capacity 2, storing a third batch brings cachedIds to 3, so the
        // first id and its messages and responses are removed, leaving 2 entries.
        if (cachedIds.size() > capacity) {
          final String messagesIdToRemove = cachedIds.get(0);
          cachedMessages.remove(messagesIdToRemove);
          cachedResponses.remove(messagesIdToRemove);
          cachedIds.remove(0);
        }

        final CacheIdResponseData cachedIdResponse = new CacheIdResponseData(messagesId);

        // The cache id is placed after all decorated responses, so it is always the last element,
        // and the list size is responses.size() + 1.
        final List<RemoteResponse> idAdded = new ArrayList<RemoteResponse>(responses.size() + 1);
        idAdded.addAll(responses);
        idAdded.add(cachedIdResponse);

        callback.onSuccess(idAdded);
      }

      @Override
      public void onFailure(final Throwable t) {
        callback.onFailure(t);
      }

    };
  }

  @Override
  public void call(final List<RemoteMessage> messages, final ListCallback<RemoteResponse> callback) {
    // A single message that is neither a pull nor a resend sends the whole batch through uncached
    // with the caller's callback. An empty list passes this check.
    for (final RemoteMessage message : messages) {
      if (!(message instanceof PullVersionsMessageData || message instanceof ResentMessage)) {
        // only pull and resend requests are cached; everything else is passed through

        decorated.call(messages, callback);
        return;
      }
    }

    // Only the first message is tested for being a resend. An empty batch skips this block and is
    // stored as a new uncached request.
    if (messages.size() > 0) {
      final RemoteMessage firstMessage = messages.get(0);
      if (firstMessage instanceof ResentMessage) {
        final ResentMessage resendMessage = (ResentMessage) firstMessage;
        final String messagesId = resendMessage.getMessageId();
        if (cachedMessages.containsKey(messagesId)) {

          // The decorated connection receives the stored original messages, not the resend message
          // itself.
          decorated.call(cachedMessages.get(messagesId), createCallbackForCachedMessage(messagesId, callback));

          return;
        } else {
          // We do not have this message in cache

          callback.onSuccess(asResponsesList(new MessagesUnknownData()));

          return;
        }
      }
    }

    // we got an uncached update request ...
    decorated.call(messages, createCallbackForUncachedMessage(messages, callback));

  }

  /**
   * The maps are sized capacity + 1 because each briefly holds one extra entry between insertion
   * and eviction.
   */
  public CachePullUpdatesServerConnection(final int capacity, final RemoteConnection decorated) {
    this.capacity = capacity;

    this.decorated = decorated;

    this.cachedMessages = new HashMap<String, List<RemoteMessage>>(capacity + 1);

    this.cachedResponses = new HashMap<String, List<RemoteResponse>>(capacity + 1);
    this.cachedIds = new LinkedList<String>();

  }

  @Override
  public void stop(final ShutdownCallback callback) {
    // If the decorated connection is not stoppable, there is nothing to stop, so the call reports
    // success immediately.
    if (decorated instanceof StoppableRemoteConnection) {
      ((StoppableRemoteConnection) decorated).stop(callback);

    } else {
      callback.onSuccess();
    }
  }
}
