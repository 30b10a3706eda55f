// Plain stand-in for the DSL engine on the node network: its node types, a type test and its DSL.
package one.engine.nx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nx.client.NodePredicate;
import nx.core.nodes.v01.Reference;
import nx.versions.nodes.v01.ChainedVersionData;

import one.core.OneEngine;
import one.core.dsl.PrivateDsl;

public class OneEngineNx {

  public static List<Class<?>> getSerializableClasses() {
    return new ArrayList<Class<?>>(Arrays.<Class<?>> asList(Reference.class, ChainedVersionData.class));
  }

  public static NodePredicate newListSerializabilityTest(final List<Class<?>> types) {
    return new NodePredicate() {

      @Override
      public boolean matches(final Object node) {
        return types.contains(node.getClass());
      }
    };
  }

  public static PrivateDsl newEngineNxDsl(final OneEngine engine) {
    return new PrivateDsl(engine);
  }

}
