// Stand-in for the auth library's entry point: fresh random tokens.
package nx.auth;

import java.util.UUID;

public class NxAuth {

  public static String newRandomToken() {
    return UUID.randomUUID().toString();
  }

}
