// Stand-in for the remote library's resent message data.
package nx.remote.messages.cache.v01;

import nx.remote.messages.cache.ResentMessage;

public class ResentMessageData implements ResentMessage {

  private final String messageId;

  public ResentMessageData(final String messageId) {
    this.messageId = messageId;
  }

  @Override
  public String getMessageId() {
    return messageId;
  }

}
