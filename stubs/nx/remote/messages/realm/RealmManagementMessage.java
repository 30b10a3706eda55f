// Stand-in for the remote library's realm management message marker.
package nx.remote.messages.realm;

import nx.remote.messages.RemoteMessage;

public interface RealmManagementMessage extends RemoteMessage {

}
