// Stand-in for the remote library's resent message: names a batch sent before by its cache id.
package nx.remote.messages.cache;

import nx.remote.messages.RemoteMessage;

public interface ResentMessage extends RemoteMessage {

  String getMessageId();

}
