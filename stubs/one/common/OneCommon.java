// Plain stand-in for the DSL's common part: the value types it can send.
package one.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OneCommon {

  public static List<Class<?>> getSerializableClasses() {
    return new ArrayList<Class<?>>(Arrays.<Class<?>> asList(String.class, Integer.class, Boolean.class));
  }

}
