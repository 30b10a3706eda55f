/*
 * Serves a batch of non-commit remote messages against a local network connection. Each message
 * gets its own callback from a CallbackMap built over the message list. The map's combined list
 * callback passes the responses, or the failure, on to the caller.
 */
package nx.server.internal.network;

import de.mxro.async.callbacks.ListCallback;
import de.mxro.async.callbacks.ValueCallback;
import de.mxro.async.flow.CallbackMap;

import java.util.List;

import nx.remote.RemoteConnection;
import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteNetworkMessage;
import nx.remote.messages.RemoteResponse;
import nx.remote.messages.realm.RealmManagementMessage;
import nx.remote.utils.NxRemoteUtils;
import nx.sync.connections.LocalNetworkConnection;

public class LocalConnectionReadWrapper implements RemoteConnection {

	private final LocalNetworkConnection connection;
	
	@Override
	public void call(final List<RemoteMessage> messages,
			final ListCallback<RemoteResponse> callback) {
		
		
		final CallbackMap<RemoteMessage, RemoteResponse> callbackFactory =
				new CallbackMap<RemoteMessage, RemoteResponse>(messages, new ListCallback<RemoteResponse>() {

					@Override
					public void onSuccess(List<RemoteResponse> result) {
						callback.onSuccess(result);
						
					}

					@Override
					public void onFailure(Throwable t) {
						callback.onFailure(t);
						
					}
					
				});
		

		
		for (RemoteMessage message : messages) {
			
			// The callback is taken before any type check, so unsupported messages also report
			// through their own slot in the map.
			final ValueCallback<RemoteResponse> localCallback = callbackFactory.createCallback(message);
			
			// These checks only run when the JVM has assertions enabled.
			assert !(message instanceof RealmManagementMessage) : "LocalConnectionWrapper cannot handle RealmManagementMessages. Wrap the connection in a RealmManagement handling connection.";
						
			
			if (message instanceof RemoteNetworkMessage) {
				assert (!NxRemoteUtils.isCommitMessage(message));
				// An exception thrown synchronously by doOn becomes a failure for this message
				// instead of escaping call.
				try {
					((RemoteNetworkMessage)message).doOn(connection, localCallback);
				} catch (Throwable t) {
					localCallback.onFailure(t);
				}
			} else {
				localCallback.onFailure(new Exception("Unsupported message type ["+message+"]"));
			}
		}

	}

	public LocalConnectionReadWrapper(LocalNetworkConnection connection) {
		super();
		this.connection = connection;
	}
	
	

}
