// Stand-in for the remote library's helpers: tells and casts message kinds; the callback of a token match.
package nx.remote.utils;

import nx.auth.v01.Token;
import nx.remote.messages.CommitMessage;
import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteNetworkMessage;

public class NxRemoteUtils {

  public interface MatchCallback {

    void onMatchingTokenFound();

    void onTokenWithWrongAuthorizationFound(Token.Authorization authorization);

    void onNoMatchingTokenFound();

  }

  public static boolean isCommitMessage(final RemoteMessage message) {
    return message instanceof CommitMessage;
  }

  public static CommitMessage asCommitMessage(final RemoteMessage message) {
    return (CommitMessage) message;
  }

  public static boolean isNetworkMessage(final RemoteMessage message) {
    return message instanceof RemoteNetworkMessage;
  }

  public static RemoteNetworkMessage asNetworkMessage(final RemoteMessage message) {
    return (RemoteNetworkMessage) message;
  }

}
