/*
 * Splits a batch of messages over two connections and joins their responses back into one list by
 * original position. callAndJoin sends the first group and sends the second only after the first
 * succeeds. WaitForJoin stores each response under its CallEntry position and completes once every
 * expected position is filled, with any surplus responses appended after them.
 */
package nx.server.utils;

import de.mxro.async.callbacks.ListCallback;
import de.mxro.fn.collections.CollectionsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import nx.remote.RemoteConnection;
import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteResponse;

public class NxServerUtils {

	/**
	 * Pairs a message with its index in the joined result; equality and hash use only the
	 * position, so two entries with the same position are equal whatever their messages.
	 */
	public static class CallEntry {
		public final int position;
		public final RemoteMessage message;

		public CallEntry(final int position, final RemoteMessage message) {
			assert position >= 0;
			assert message != null;
			this.position = position;
			this.message = message;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + position;
			return result;
		}

		@Override
		public boolean equals(final Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			final CallEntry other = (CallEntry) obj;
			if (position != other.position)
				return false;
			return true;
		}

		@Override
		public String toString() {
			return "new CallEntry(position=" + position + ", message="
					+ message + ")";
		}

	}

	public static List<RemoteMessage> toMessageList(final List<CallEntry> messages) {
		final List<RemoteMessage> result = new ArrayList<RemoteMessage>(
				messages.size());
		for (final CallEntry entry : messages) {
			result.add(entry.message);
		}
		return result;
	}

	/**
	 * Join state shared by both groups of one callAndJoin; responses are keyed by position, and
	 * expectedSize is the message count of both groups together.
	 */
	private static class WaitForJoin {
		final ListCallback<RemoteResponse> callback;
		final Map<Integer, RemoteResponse> responses;
		/**
		 * Responses beyond the number of messages sent, appended after the positioned responses in
		 * arrival order.
		 */
		final List<RemoteResponse> overheadResponses;
		final int expectedSize;
		boolean isFailed;

		public void addOverheadResponse(final RemoteResponse response) {
			overheadResponses.add(response);
		}

		public void registerResponse(final int position,
				final RemoteResponse response) {

			if (isFailed) {
				return;
			}

			assert !responses.containsKey(position) : "Response with index ["
					+ position
					+ "] is already defined in response list." + "\n"
					+ "  Response: " + response + "\n" + "  Curent list: "
					+ responses;

			responses.put(position, response);

			// Completion is checked after every insert, so the callback fires from whichever group
			// fills the last position. Example: groups [(0,a),(2,c)] and [(1,b)] get replies
			// [r0,r2,x] and then [r1]. x becomes surplus, r0 and r2 fill positions 0 and 2, and r1
			// completes the map, so the result is the ordered responses followed by x.
			if (CollectionsUtils.isMapComplete(responses, expectedSize)) {

				final List<RemoteResponse> allResponses = CollectionsUtils
						.toOrderedList(responses);

				for (RemoteResponse overheadResponse : overheadResponses) {
					allResponses.add(overheadResponse);
				}

				callback.onSuccess(allResponses);
				return;
			}

		}

		/**
		 * A failure from either connection goes straight to the callback, and the responses
		 * collected so far are not delivered.
		 */
		public void registerFail(final Throwable t) {

			if (isFailed) {
				return;
			}

			callback.onFailure(t);
		}

		public WaitForJoin(final ListCallback<RemoteResponse> callback,
				final int expectedSize) {
			super();
			this.callback = callback;
			responses = new HashMap<Integer, RemoteResponse>();
			this.expectedSize = expectedSize;
			this.isFailed = false;
			overheadResponses = new LinkedList<RemoteResponse>();
		}

	}

	public static void callAndJoin(final List<CallEntry> messages1,
			final RemoteConnection connection1,
			final List<CallEntry> messages2,
			final RemoteConnection connection2,
			final ListCallback<RemoteResponse> callback) {
		final WaitForJoin waitForJoin = new WaitForJoin(callback, messages1
				.size() + messages2.size());

		if (messages1.size() > 0) {

			connection1.call(toMessageList(messages1),
					new ListCallback<RemoteResponse>() {

						@Override
						public void onSuccess(final List<RemoteResponse> responses) {

							if (responses.size() > messages1.size()) {
								for (int i = messages1.size(); i <= responses
										.size() - 1; i++) {
									waitForJoin.addOverheadResponse(responses
											.get(i));
								}
							}

							// Only as many replies as there are messages are registered. If a
							// connection returns fewer replies than messages, the missing
							// positions stay empty and the join does not complete.
							final int responsesGuard = Math.min(
									responses.size(), messages1.size()) - 1;

							for (int i = 0; i <= responsesGuard; i++) {
								waitForJoin.registerResponse(
										messages1.get(i).position,
										responses.get(i));
							}

							// The second group is sent only here, after the first succeeded, so a
							// failure of the first group means the second is never sent.
							sendMessages2(messages2, connection2, waitForJoin);

						}

						@Override
						public void onFailure(final Throwable t) {
							waitForJoin.registerFail(t);

						}
					});

		} else if (messages2.isEmpty()) {
			// With no messages at all, the callback gets an empty list right away, since no
			// response would ever complete the join.
			callback.onSuccess(new ArrayList<RemoteResponse>(0));
		} else {
			sendMessages2(messages2, connection2, waitForJoin);
		}

	}

	private static void sendMessages2(final List<CallEntry> messages2,
			final RemoteConnection connection2, final WaitForJoin waitForJoin) {
		// With an empty second group nothing is sent, and the first group's responses alone fill
		// every position.
		if (messages2.size() > 0) {
			connection2.call(toMessageList(messages2),
					new ListCallback<RemoteResponse>() {

						@Override
						public void onSuccess(final List<RemoteResponse> responses) {

							if (responses.size() > messages2.size()) {
								for (int i = messages2.size(); i <= responses
										.size() - 1; i++) {
									waitForJoin.addOverheadResponse(responses
											.get(i));
								}
							}

							final int responsesGuard = Math.min(
									responses.size(), messages2.size()) - 1;

							for (int i = 0; i <= responsesGuard; i++) {
								waitForJoin.registerResponse(
										messages2.get(i).position,
										responses.get(i));
							}

						}

						@Override
						public void onFailure(final Throwable t) {
							waitForJoin.registerFail(t);

						}
					});
		}
	}

}
