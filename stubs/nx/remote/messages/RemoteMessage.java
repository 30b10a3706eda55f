// Stand-in for the remote library's message marker.
package nx.remote.messages;

import java.io.Serializable;

public interface RemoteMessage extends Serializable {

}
