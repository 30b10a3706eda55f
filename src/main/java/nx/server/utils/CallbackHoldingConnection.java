/*
 * Wraps a remote connection so that successful responses are held back until releaseCallbacks is
 * called, while failures reach the caller at once. When isEvil is set, held callbacks run in
 * reverse order of arrival.
 */
package nx.server.utils;

import de.mxro.async.callbacks.ListCallback;
import de.mxro.service.callbacks.ShutdownCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nx.remote.RemoteConnection;
import nx.remote.StoppableRemoteConnection;
import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteResponse;

public class CallbackHoldingConnection implements StoppableRemoteConnection {

    static protected class CallbackEntry {
        public final List<RemoteResponse> responses;
        public final ListCallback<RemoteResponse> callback;

        public CallbackEntry(final List<RemoteResponse> responses, final ListCallback<RemoteResponse> callback) {
            super();
            this.responses = responses;
            this.callback = callback;
        }

    }

    protected final RemoteConnection connection;

    /**
     * Successful responses waiting for release, in arrival order.
     */
    protected final List<CallbackEntry> cached;

    protected final boolean isEvil;

    /**
     * Copies the held entries, empties the held list, then calls onSuccess for each copied entry.
     */
    public void releaseCallbacks() {

        final List<CallbackEntry> toExecute = new ArrayList<CallbackEntry>() {
            {
                if (!isEvil) {
                    addAll(cached);
                } else {
                    // Reverses the held list in place; it is cleared right after, so only the
                    // copy's order matters.
                    Collections.reverse(cached);
                    addAll(cached);
                }
            }
        };

        // Clearing before the callbacks run means responses that arrive during a callback stay
        // held for the next release instead of being wiped.
        cached.clear();

        for (final CallbackEntry ce : toExecute) {
            ce.callback.onSuccess(ce.responses);
        }
    }

    @Override
    public void call(final List<RemoteMessage> messages, final ListCallback<RemoteResponse> callback) {

        connection.call(messages, new ListCallback<RemoteResponse>() {

            @Override
            public void onSuccess(final List<RemoteResponse> responses) {
                cached.add(new CallbackEntry(responses, callback));

            }

            @Override
            public void onFailure(final Throwable t) {
                callback.onFailure(t);

            }
        });

    }

    public CallbackHoldingConnection(final RemoteConnection connection, final boolean isEvil) {
        super();
        this.connection = connection;
        cached = new ArrayList<CallbackEntry>();
        this.isEvil = isEvil;
    }

    /**
     * Reports success without stopping the wrapped connection.
     */
    @Override
    public void stop(final ShutdownCallback callback) {
        callback.onSuccess();

    }

}
