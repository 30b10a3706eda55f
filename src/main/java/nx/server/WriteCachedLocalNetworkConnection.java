package nx.server;

import nx.sync.connections.LocalNetworkConnection;

/**
 * A <code>WriteCachedLocalNetworkConnection</code> is a special type of
 * <code>LocalNetworkConnection</code> that may not push all changes to the
 * network immediately but may push them in regular batches. The purpose of this
 * might be to reduce disk-writes for update batches which occur at high
 * frequency.
 * 
 * <b>Caution: This Connection does not provide ACID-safety for reasons such as
 * power-break, system-crash or JVM force exit, since Network changes might not
 * be written immediately.</b>
 * <p>
 * This type of connection is suitable when changed can later be recreated by
 * recomputing (such as change impacts) or it does not matter if individual
 * changes are lost (such as high frequency loggings or usage reports that are
 * usually far from complete anyway)
 * 
 * 
 */
public interface WriteCachedLocalNetworkConnection extends LocalNetworkConnection {

  /**
   * When the connection is flushed all pending write operations
   * written to disk and the internal cache of uncommitted changes
   * will be recreated
   * <p>
   * Since its purpose is to save rare snapshots in some fault tolerance
   * systems, you need to synchronize externally if you do not want
   * the flush to occur while some changes are added.
   */
  void flush();

}
