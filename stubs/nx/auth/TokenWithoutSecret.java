// Stand-in for the auth library's token that matches any token string.
package nx.auth;

import nx.auth.v01.Token;

public class TokenWithoutSecret implements Token {

  private final Authorization authorization;

  public TokenWithoutSecret(final Authorization authorization) {
    this.authorization = authorization;
  }

  @Override
  public Authorization getAuthorization() {
    return authorization;
  }

}
