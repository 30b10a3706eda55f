// Stand-in for the sync library's validation callback: all valid, or the first failing step.
package nx.sync.connections;

import nx.persistence.validationmessages.ValidationMessage;
import nx.sync.VersionConflictType;
import nx.versions.nodes.v01.ChainedVersionData;

public interface ValidateCallback {

  void onAllValid();

  void onOutdatedStep(int stepIndex, VersionConflictType versionConflictType);

  void onImpossibleStep(int stepIndex, ChainedVersionData version, ValidationMessage message);

  void onFailure(Throwable t);

}
