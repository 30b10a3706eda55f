// Stand-in for the node network library's entry point: reads and writes nodes of an in-memory Network.
package nx.core;

import java.util.ArrayList;
import java.util.List;

import nx.core.nodes.v01.Reference;

public class Nx {

  public interface In<R> {

    R in(Network network);

  }

  public static class Test {

    public NodeTest ifNode(final Addressable node) {
      return new NodeTest(node);
    }

  }

  public static class NodeTest {

    private final Addressable node;

    NodeTest(final Addressable node) {
      this.node = node;
    }

    public In<Boolean> isDefined() {
      return new In<Boolean>() {

        @Override
        public Boolean in(final Network network) {
          return network.values.containsKey(node.getURI());
        }
      };
    }

  }

  public static class ChildrenOf {

    public In<List<String>> ofNode(final Addressable node) {
      return new In<List<String>>() {

        @Override
        public List<String> in(final Network network) {
          final List<String> children = network.children.get(node.getURI());
          return children == null ? new ArrayList<String>(0) : new ArrayList<String>(children);
        }
      };
    }

  }

  public static class Append {

    private final Addressable node;

    Append(final Addressable node) {
      this.node = node;
    }

    public In<Void> to(final Addressable parent) {
      return new In<Void>() {

        @Override
        public Void in(final Network network) {
          if (!(node instanceof Reference)) {
            network.values.put(node.getURI(), node);
          }
          if (!network.values.containsKey(parent.getURI())) {
            network.values.put(parent.getURI(), parent);
          }
          if (!network.children.containsKey(parent.getURI())) {
            network.children.put(parent.getURI(), new ArrayList<String>());
          }
          network.children.get(parent.getURI()).add(node.getURI());
          return null;
        }
      };
    }

  }

  public static class Replace {

    private final Addressable reference;

    Replace(final Addressable reference) {
      this.reference = reference;
    }

    public In<Void> with(final Object node) {
      return new In<Void>() {

        @Override
        public Void in(final Network network) {
          network.values.put(reference.getURI(), node);
          return null;
        }
      };
    }

  }

  public static Network newNetwork() {
    return new Network();
  }

  public static Reference<Object> reference(final String uri) {
    return new Reference<Object>(uri);
  }

  public static Test test() {
    return new Test();
  }

  public static ChildrenOf getChildrenReferences() {
    return new ChildrenOf();
  }

  public static Append append(final Addressable node) {
    return new Append(node);
  }

  public static Replace replace(final Addressable reference) {
    return new Replace(reference);
  }

  public static In<Object> dereference(final Addressable reference) {
    return new In<Object>() {

      @Override
      public Object in(final Network network) {
        final Object value = network.values.get(reference.getURI());
        return value instanceof NxExt.Identified ? ((NxExt.Identified) value).value : value;
      }
    };
  }

}
