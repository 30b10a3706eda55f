// Plain stand-in for the DSL engine's DSL bound to an engine, with the manager of background exceptions.
package one.core.dsl;

import java.util.ArrayList;
import java.util.List;

import one.core.OneEngine;

public class PrivateDsl implements CoreDsl {

  public static class BackgroundEventManager {

    public final List<Throwable> exceptions = new ArrayList<Throwable>();

    public void sendBackgroundException(final Object operation, final Throwable t, final Object origin) {
      exceptions.add(t);
      System.err.println("Background exception in [" + operation + "] from [" + origin + "]: " + t);
    }

  }

  public final OneEngine engine;

  private final BackgroundEventManager backgroundEventManager = new BackgroundEventManager();

  public PrivateDsl(final OneEngine engine) {
    this.engine = engine;
  }

  public BackgroundEventManager getBackgroundEventManager() {
    return backgroundEventManager;
  }

}
