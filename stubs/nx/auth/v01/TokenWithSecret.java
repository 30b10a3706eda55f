// Stand-in for the auth library's token that matches only its secret value.
package nx.auth.v01;

public class TokenWithSecret implements Token {

  private final String value;

  private final Authorization authorization;

  public TokenWithSecret(final String value, final Authorization authorization) {
    this.value = value;
    this.authorization = authorization;
  }

  public String getValue() {
    return value;
  }

  @Override
  public Authorization getAuthorization() {
    return authorization;
  }

}
