// Stand-in for the remote library's cache response: a resent batch answers what it answered before; equal by value.
package nx.remote.messages.cache.v01;

import nx.remote.messages.RemoteResponse;

public class ResponsesUnchangedData implements RemoteResponse {

  @Override
  public boolean equals(final Object obj) {
    return obj instanceof ResponsesUnchangedData;
  }

  @Override
  public int hashCode() {
    return 1;
  }

}
