// Plain stand-in for the DSL engine's settings.
package one.core;

import java.util.List;

public interface OneSettings {

  List<Class<?>> getServerNodeTypes();

}
