// Stand-in for the remote library's cache response: no batch is cached under the resent id; equal by value.
package nx.remote.messages.cache.v01;

import nx.remote.messages.RemoteResponse;

public class MessagesUnknownData implements RemoteResponse {

  @Override
  public boolean equals(final Object obj) {
    return obj instanceof MessagesUnknownData;
  }

  @Override
  public int hashCode() {
    return 1;
  }

}
