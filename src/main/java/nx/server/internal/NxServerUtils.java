/*
 * Converts a list of call entries back into a plain message list in the same order, dropping the
 * position each entry was created with.
 */
package nx.server.internal;

import java.util.ArrayList;
import java.util.List;

import nx.remote.messages.RemoteMessage;

public class NxServerUtils {

  public static List<RemoteMessage> toMessageList(final List<nx.server.utils.NxServerUtils.CallEntry> messages) {
    final List<RemoteMessage> result = new ArrayList<RemoteMessage>(messages.size());
    for (final nx.server.utils.NxServerUtils.CallEntry entry : messages) {
      result.add(entry.message);
    }
    return result;
  }
}
