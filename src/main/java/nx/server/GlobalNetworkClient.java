package nx.server;

import one.core.dsl.CoreDsl;

/**
 * The global client provides direct access to nx resources
 * on the Nx server; the client always provides full access no matter 
 * who is currently logged in.
 * 
 */
public class GlobalNetworkClient {

  /**
   * All calls made through this DSL run with full access, regardless of the current login.
   */
  private final CoreDsl coreDsl;
  
  public CoreDsl getDsl() {
    return this.coreDsl;
  }
  
  /**
   * The DSL is stored as given and returned unchanged by getDsl.
   */
  public GlobalNetworkClient(CoreDsl coreDsl) {
    this.coreDsl = coreDsl;
  }
}
