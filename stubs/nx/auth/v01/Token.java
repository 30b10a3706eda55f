// Stand-in for the auth library's token: what it authorizes.
package nx.auth.v01;

public interface Token {

  enum Authorization {
    READONLY, WRITEONLY, READWRITE
  }

  Authorization getAuthorization();

}
