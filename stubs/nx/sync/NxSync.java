// Stand-in for the sync library's entry point: an in-memory local connection, and a plain synchronized network.
package nx.sync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import mx.gwtutils.concurrent.SimpleExecutor;

import nx.core.Nx;
import nx.persistence.validationmessages.ValidationMessage;
import nx.sync.cached.CachedConnection;
import nx.sync.connections.LocalNetworkConnection;
import nx.sync.connections.ValidateCallback;
import nx.sync.connections.ValidationStep;
import nx.versions.VersionedNetwork;
import nx.versions.nodes.v01.ChainedVersionData;

public class NxSync {

  public static LocalNetworkConnection newLocalNetworkConnection(final VersionedNetwork network) {
    return new LocalNetworkConnection() {

      @Override
      public synchronized void validate(final List<ValidationStep> steps, final ValidateCallback callback) {
        final Map<String, ChainedVersionData> heads = new HashMap<String, ChainedVersionData>();
        for (int i = 0; i < steps.size(); i++) {
          final ChainedVersionData version = steps.get(i).getVersion();
          final ChainedVersionData lastReceived = steps.get(i).getLastReceivedVersion();
          final List<ChainedVersionData> versions = network.getVersions(version.getUri());
          final ChainedVersionData head = heads.containsKey(version.getUri()) ? heads.get(version.getUri())
              : versions.isEmpty() ? null : versions.get(versions.size() - 1);
          if (!Objects.equals(lastReceived, head)) {
            callback.onOutdatedStep(i, VersionConflictType.OUTDATED);
            return;
          }
          if (!Objects.equals(version.getPrevious(), lastReceived)) {
            callback.onImpossibleStep(i, version, new ValidationMessage("Version does not follow "
                + lastReceived));
            return;
          }
          heads.put(version.getUri(), version);
        }
        callback.onAllValid();
      }

      @Override
      public synchronized void commit(final ChainedVersionData version) {
        network.getVersions(version.getUri()).add(version);
        Nx.replace(Nx.reference(version.getUri())).with(version.getValue()).in(network);
      }

      @Override
      public synchronized List<ChainedVersionData> getVersions(final String uri) {
        return new ArrayList<ChainedVersionData>(network.getVersions(uri));
      }
    };
  }

  public static SynchronizedNetwork newSynchronizedNetwork(final VersionedNetwork network,
      final LocalNetworkConnection connection, final CachedConnection cached, final SimpleExecutor threadSpace) {
    return new SynchronizedNetwork(network, connection, cached, threadSpace);
  }

}
