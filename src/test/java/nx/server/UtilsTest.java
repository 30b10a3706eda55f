/*
 * Checks two server helpers against in-memory data. The first test resolves Node networks with
 * NxServer's resolve-by-size strategy and asserts which children come back inlined and which stay
 * bare references. The second passes token strings to NxServerInternalUtils.matchesToken and
 * records which callback fires as one word.
 */
package nx.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nx.auth.TokenWithoutSecret;
import nx.auth.v01.Token;
import nx.auth.v01.TokenWithSecret;
import nx.core.Addressable;
import nx.core.Nx;
import nx.core.domain.Tree;
import nx.remote.utils.NxRemoteUtils;
import nx.server.utils.NxServerInternalUtils;
import nx.versions.VersionedNetwork;

import org.junit.Test;

public class UtilsTest {

  /** A node of the test network that measures as long as its text. */
  private static class Node implements Addressable {

    private final String uri;

    private final String text;

    Node(final String uri, final String text) {
      this.uri = uri;
      this.text = text;
    }

    @Override
    public String getURI() {
      return uri;
    }

    @Override
    public String toString() {
      return text;
    }
  }

  @Test
  public void resolveBySizeInlinesSmallChildrenWithinTheBudgetUnderTheRoot() {
    final String root = "http://r/root";
    final VersionedNetwork network = new VersionedNetwork();
    // Only the text lengths matter here. new String(new char[n]) gives n NUL characters, so the
    // sizes are 1, 241, 200 and 100, plus "x" for the child whose URI lies outside the root's.
    final List<Node> children = Arrays.asList(new Node(root + "/a", "a"), new Node(root + "/big", new String(
        new char[241])), new Node(root + "/fill", new String(new char[200])), new Node(root + "/mid", new String(new char[100])),
        new Node("http://o/x", "x"));
    for (final Node child : children) {
      Nx.append(child).to(new Node(root, "root")).in(network);
    }

    // Budget 350: the root's URI (13) and all child URIs (77) count first; "big" would fit the budget but
    // is over the size limit, and after "a" and "fill" the budget has no room for "mid".
    final Tree<Addressable> tree = NxServer.newResolveBySizeResolutionStrategy(350).performResolve(Nx.reference(
        root), network);

    // Worked budget: 13 + 77 + 1 for "a" + 200 for "fill" is 291, and "mid" would bring it to 391,
    // over 350.
    final List<String> uris = new ArrayList<String>();
    for (final Node child : children) {
      uris.add(child.getURI());
    }
    // Every child stays listed under the root in append order, whether it was inlined or not. Only
    // the dereference checks below tell values from references.
    assertEquals(uris, Nx.getChildrenReferences().ofNode(tree.root).in(tree.network));
    assertNotNull(Nx.dereference(children.get(0)).in(tree.network));
    assertNull(Nx.dereference(children.get(1)).in(tree.network));
    assertNotNull(Nx.dereference(children.get(2)).in(tree.network));
    assertNull(Nx.dereference(children.get(3)).in(tree.network));
    // "x" is tiny and would fit the remaining 59, yet it is expected to stay a reference; its URI
    // is not under the root's.
    assertNull(Nx.dereference(children.get(4)).in(tree.network));

    // A grandchild counts what its ancestors used: root 13, "a"'s URI 15 and "a" 100 make 128, and the
    // grandchild's URI 17 and size 100 would pass the budget 240.
    final VersionedNetwork nested = new VersionedNetwork();
    final Node a = new Node(root + "/a", new String(new char[100]));
    final Node b = new Node(root + "/a/b", new String(new char[100]));
    Nx.append(a).to(new Node(root, "root")).in(nested);
    Nx.append(b).to(a).in(nested);
    final Tree<Addressable> nestedTree = NxServer.newResolveBySizeResolutionStrategy(240).performResolve(Nx
        .reference(root), nested);
    assertNotNull(Nx.dereference(a).in(nestedTree.network));
    // 128 + 17 + 100 gives 245, so b stays a reference even though its parent a was inlined.
    assertNull(Nx.dereference(b).in(nestedTree.network));
  }

  @Test
  public void matchesTokenBySecretAndAuthorization() {
    final List<Token> required = Arrays.<Token> asList(new TokenWithSecret("s1", Token.Authorization.READONLY),
        new TokenWithSecret("s2", Token.Authorization.READWRITE));
    final List<Token> open = Arrays.<Token> asList(new TokenWithoutSecret(Token.Authorization.WRITEONLY));

    assertEquals("match", match("s1", required, Token.Authorization.READONLY));
    // A READWRITE token also satisfies a READONLY request.
    assertEquals("match", match("s2", required, Token.Authorization.READONLY));
    // The secret matches but READONLY does not cover a write request, and the callback reports the
    // token's own authorization.
    assertEquals("wrong READONLY", match("s1", required, Token.Authorization.WRITEONLY));
    // A token without a secret matches whatever string is given.
    assertEquals("match", match("any", open, Token.Authorization.WRITEONLY));
    assertEquals("none", match("s3", required, Token.Authorization.READONLY));
  }

  private static String match(final String token, final List<Token> required,
      final Token.Authorization authorization) {
    // Fired callbacks append here. The result is read as soon as matchesToken returns, so the
    // asserts expect the callbacks to run before it returns. Comparing with a single word expects
    // exactly one callback.
    final StringBuilder result = new StringBuilder();
    NxServerInternalUtils.matchesToken(token, required, authorization, new NxRemoteUtils.MatchCallback() {

      @Override
      public void onMatchingTokenFound() {
        result.append("match");
      }

      @Override
      public void onTokenWithWrongAuthorizationFound(final Token.Authorization found) {
        result.append("wrong " + found);
      }

      @Override
      public void onNoMatchingTokenFound() {
        result.append("none");
      }
    });
    return result.toString();
  }

}
