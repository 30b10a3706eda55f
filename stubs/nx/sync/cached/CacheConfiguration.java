// Plain stand-in for the sync library's cache setting.
package nx.sync.cached;

public enum CacheConfiguration {
  CACHE_NONE, CACHE_ALL
}
