// Stand-in for the sync library's conflict type: why a step is outdated.
package nx.sync;

public enum VersionConflictType {
  OUTDATED
}
