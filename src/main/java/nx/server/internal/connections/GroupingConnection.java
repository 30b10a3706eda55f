/*
 * Splits one batch by a selector into groups, forwards each group as its own call to the decorated
 * connection, and reassembles the answers into one list ordered by original message position. Each
 * group's callback records responses by position into a map shared by all groups, and that map
 * also serves as the lock. The callback that completes the map delivers the result, with any
 * responses beyond a group's message count appended from a shared overflow list. After a failure
 * is reported, no success is delivered.
 */
package nx.server.internal.connections;

import de.mxro.async.callbacks.ListCallback;
import de.mxro.fn.collections.CollectionsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nx.remote.RemoteConnection;
import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteResponse;
import nx.server.utils.NxServerUtils;

/**
 * Splits a batch into groups of messages with an equal selector value and sends each group to the
 * decorated connection as one call. The responses are joined back in message order; responses
 * beyond a group's messages are appended after them.
 */
public class GroupingConnection<SelectorType> implements RemoteConnection {

  public interface Selector<SelectorType> {

    SelectorType select(RemoteMessage message);

  }

  private final Selector<SelectorType> selector;

  private final RemoteConnection decorated;

  @Override
  public void call(final List<RemoteMessage> messages, final ListCallback<RemoteResponse> callback) {
    // An empty batch is answered at once with an empty list, because with no groups no callback
    // would ever fire.
    if (messages.size() == 0) {
      callback.onSuccess(new ArrayList<RemoteResponse>(0));
      return;
    }

    // Groups keep the order in which their first message appears.
    final Map<SelectorType, List<NxServerUtils.CallEntry>> groups = new LinkedHashMap<SelectorType, List<NxServerUtils.CallEntry>>();
    for (int i = 0; i < messages.size(); i++) {
      final SelectorType group = selector.select(messages.get(i));
      if (!groups.containsKey(group)) {
        groups.put(group, new ArrayList<NxServerUtils.CallEntry>());
      }
      // Each entry keeps the message's original index; for a1, b1, a2 grouped by first letter,
      // group a holds positions 0 and 2 and group b holds position 1.
      groups.get(group).add(new NxServerUtils.CallEntry(i, messages.get(i)));
    }

    final Map<Integer, RemoteResponse> responses = new HashMap<Integer, RemoteResponse>();
    final List<RemoteResponse> overheadResponses = new ArrayList<RemoteResponse>();
    // A one-element array lets the anonymous callbacks set a shared failure flag; it is read and
    // written only under the responses lock.
    final boolean[] failed = { false };

    for (final List<NxServerUtils.CallEntry> group : groups.values()) {
      decorated.call(NxServerUtils.toMessageList(group), new ListCallback<RemoteResponse>() {

        @Override
        public void onSuccess(final List<RemoteResponse> result) {
          final List<RemoteResponse> allResponses;
          synchronized (responses) {
            for (int i = 0; i < result.size(); i++) {
              // The i-th response of a group belongs to the group's i-th message; anything past
              // the group size goes to the overflow list.
              if (i < group.size()) {
                responses.put(group.get(i).position, result.get(i));
              } else {
                overheadResponses.add(result.get(i));
              }
            }
            // Returns here while a failure was already reported or not every position has a
            // response yet, so only the last group to answer goes on.
            if (failed[0] || !CollectionsUtils.isMapComplete(responses, messages.size())) {
              return;
            }
            allResponses = CollectionsUtils.toOrderedList(responses);
            allResponses.addAll(overheadResponses);
          }
          // The caller is invoked outside the lock, so other groups are not blocked from recording
          // their responses meanwhile.
          callback.onSuccess(allResponses);
        }

        @Override
        public void onFailure(final Throwable t) {
          synchronized (responses) {
            if (failed[0]) {
              return;
            }
            // Set under the lock, so only the first failing group calls onFailure.
            failed[0] = true;
          }
          callback.onFailure(t);
        }
      });
    }
  }

  public GroupingConnection(final Selector<SelectorType> selector, final RemoteConnection decorated) {
    this.selector = selector;
    this.decorated = decorated;
  }

}
