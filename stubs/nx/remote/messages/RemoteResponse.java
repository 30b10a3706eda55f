// Stand-in for the remote library's response marker.
package nx.remote.messages;

import java.io.Serializable;

public interface RemoteResponse extends Serializable {

}
