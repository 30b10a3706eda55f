// Stand-in for the remote library's connection: answers a batch of messages with a list of responses.
package nx.remote;

import de.mxro.async.callbacks.ListCallback;

import java.util.List;

import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteResponse;

public interface RemoteConnection {

  void call(List<RemoteMessage> messages, ListCallback<RemoteResponse> callback);

}
