// Stand-in for the remote library's commit message: a new version and the version its sender last received.
package nx.remote.messages;

import nx.versions.nodes.v01.ChainedVersionData;

public interface CommitMessage extends RemoteNetworkMessage {

  ChainedVersionData getVersion();

  ChainedVersionData getLastReceivedVersion();

}
