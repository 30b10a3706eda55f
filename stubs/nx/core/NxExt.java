// Stand-in for the node network library's extensions: gives a plain value a URI.
package nx.core;

public class NxExt {

  public static class Identified implements Addressable {

    final Object value;

    private final String uri;

    Identified(final Object value, final String uri) {
      this.value = value;
      this.uri = uri;
    }

    public Identified with(final String uri) {
      return new Identified(value, uri);
    }

    @Override
    public String getURI() {
      return uri;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

  }

  public static Identified identify(final Object value) {
    return new Identified(value, null);
  }

}
