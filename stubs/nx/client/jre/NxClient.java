// Plain stand-in for the client library's JRE entry point: a serializer that serializes nothing.
package nx.client.jre;

import nx.client.ClientNodeSerializer;

public class NxClient {

  public static ClientNodeSerializer newNoNodeSerializer() {
    return new ClientNodeSerializer() {
    };
  }

}
