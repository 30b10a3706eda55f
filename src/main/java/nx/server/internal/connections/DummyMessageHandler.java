/*
 * Answers each dummy message with a dummy response carrying the same payload. Responses are in the
 * same order and are delivered synchronously within call.
 */
package nx.server.internal.connections;

import de.mxro.async.callbacks.ListCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nx.remote.RemoteConnection;
import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteResponse;
import nx.remote.messages.v01.DummyMessageData;
import nx.remote.messages.v01.DummyResponseData;

public class DummyMessageHandler implements RemoteConnection {

  @Override
  public void call(final List<RemoteMessage> messages, final ListCallback<RemoteResponse> callback) {
    final List<RemoteResponse> responses = new ArrayList<RemoteResponse>(messages.size());

    for (final RemoteMessage message : messages) {
      // Every message must be a DummyMessageData; any other type throws ClassCastException.
      // wrapLocalConnection in NxServer forwards only such messages here.
      final Serializable payload = ((DummyMessageData) message).payload;

      final DummyResponseData resp = new DummyResponseData();
      resp.payload = payload;
      responses.add(resp);
    }

    callback.onSuccess(responses);

  }

}
