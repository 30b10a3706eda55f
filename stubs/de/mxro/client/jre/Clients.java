// Plain stand-in for the generic client library's JRE factory.
package de.mxro.client.jre;

import de.mxro.client.Client;

public class Clients {

  public static Client create() {
    return new Client();
  }

}
