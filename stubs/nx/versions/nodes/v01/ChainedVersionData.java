// Stand-in for the versions library's version: one value of one node and the version it follows; equal by value.
package nx.versions.nodes.v01;

import java.io.Serializable;
import java.util.Arrays;

public class ChainedVersionData implements Serializable {

  private final String uri;

  private final Serializable value;

  private final ChainedVersionData previous;

  public ChainedVersionData(final String uri, final Serializable value, final ChainedVersionData previous) {
    this.uri = uri;
    this.value = value;
    this.previous = previous;
  }

  public String getUri() {
    return uri;
  }

  public Serializable getValue() {
    return value;
  }

  public ChainedVersionData getPrevious() {
    return previous;
  }

  @Override
  public boolean equals(final Object obj) {
    return obj instanceof ChainedVersionData && Arrays.equals(fields(), ((ChainedVersionData) obj).fields());
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(fields());
  }

  private Object[] fields() {
    return new Object[] { uri, value, previous };
  }

  @Override
  public String toString() {
    return uri + "=" + value;
  }

}
