// Stand-in for the remote library's dummy message: carries a payload to be echoed.
package nx.remote.messages.v01;

import java.io.Serializable;

import nx.remote.messages.RemoteMessage;

public class DummyMessageData implements RemoteMessage {

  public Serializable payload;

  @Override
  public String toString() {
    return "dummy(" + payload + ")";
  }

}
