// Stand-in for the async library's helpers: maps a list one input after the other.
package de.mxro.async;

import de.mxro.async.callbacks.ListCallback;
import de.mxro.async.callbacks.ValueCallback;

import java.util.ArrayList;
import java.util.List;

public class AsyncCommon {

  public static <I, O> void map(final List<I> inputs, final AsyncFunction<I, O> function,
      final ListCallback<O> callback) {
    mapFrom(0, inputs, function, new ArrayList<O>(inputs.size()), callback);
  }

  private static <I, O> void mapFrom(final int index, final List<I> inputs, final AsyncFunction<I, O> function,
      final List<O> outputs, final ListCallback<O> callback) {
    if (index == inputs.size()) {
      callback.onSuccess(outputs);
      return;
    }
    function.apply(inputs.get(index), new ValueCallback<O>() {

      @Override
      public void onSuccess(final O value) {
        outputs.add(value);
        mapFrom(index + 1, inputs, function, outputs, callback);
      }

      @Override
      public void onFailure(final Throwable t) {
        callback.onFailure(t);
      }
    });
  }

}
