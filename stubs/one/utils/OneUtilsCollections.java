// Stand-in for the utilities library's collection helpers: a predicate on elements.
package one.utils;

public class OneUtilsCollections {

  public interface Predicate<T> {

    boolean testElement(T element);

  }

}
