// Stand-in for the functional collections library: helpers for maps keyed by position.
package de.mxro.fn.collections;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CollectionsUtils {

  public static boolean isMapComplete(final Map<Integer, ?> map, final int size) {
    for (int i = 0; i < size; i++) {
      if (!map.containsKey(i)) {
        return false;
      }
    }
    return true;
  }

  public static <V> List<V> toOrderedList(final Map<Integer, V> map) {
    return new ArrayList<V>(new TreeMap<Integer, V>(map).values());
  }

}
