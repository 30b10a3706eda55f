// Stand-in for the remote library's cache response: a resent batch answers new responses; equal by value.
package nx.remote.messages.cache.v01;

import java.util.List;

import nx.remote.messages.RemoteResponse;

public class ResponsesChangedData implements RemoteResponse {

  private final List<RemoteResponse> responses;

  public ResponsesChangedData(final List<RemoteResponse> responses) {
    this.responses = responses;
  }

  @Override
  public boolean equals(final Object obj) {
    return obj instanceof ResponsesChangedData && responses.equals(((ResponsesChangedData) obj).responses);
  }

  @Override
  public int hashCode() {
    return responses.hashCode();
  }

}
