// Stand-in for the remote library's dummy response: the echoed payload.
package nx.remote.messages.v01;

import java.io.Serializable;

import nx.remote.messages.RemoteResponse;

public class DummyResponseData implements RemoteResponse {

  public Serializable payload;

  @Override
  public String toString() {
    return "dummy(" + payload + ")";
  }

}
