// Plain stand-in for the DSL engine's settings: an API key and the node types the server may hold.
package one.core.utils;

import java.util.List;

import one.core.OneSettings;

public class DefaultSettings implements OneSettings {

  public final String apiKey;

  private final List<Class<?>> serverNodeTypes;

  public DefaultSettings(final String apiKey, final List<Class<?>> serverNodeTypes) {
    this.apiKey = apiKey;
    this.serverNodeTypes = serverNodeTypes;
  }

  @Override
  public List<Class<?>> getServerNodeTypes() {
    return serverNodeTypes;
  }

}
