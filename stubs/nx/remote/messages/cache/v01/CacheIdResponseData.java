// Stand-in for the remote library's cache response: the id under which a batch is cached; equal by value.
package nx.remote.messages.cache.v01;

import nx.remote.messages.RemoteResponse;

public class CacheIdResponseData implements RemoteResponse {

  public final String messageId;

  public CacheIdResponseData(final String messageId) {
    this.messageId = messageId;
  }

  @Override
  public boolean equals(final Object obj) {
    return obj instanceof CacheIdResponseData && messageId.equals(((CacheIdResponseData) obj).messageId);
  }

  @Override
  public int hashCode() {
    return messageId.hashCode();
  }

}
