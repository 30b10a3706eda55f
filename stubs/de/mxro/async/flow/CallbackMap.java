// Stand-in for the async library's callback map: one result slot per created callback, answered in list order.
package de.mxro.async.flow;

import de.mxro.async.callbacks.ListCallback;
import de.mxro.async.callbacks.ValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CallbackMap<I, O> {

  private final List<O> results;

  private final ListCallback<O> callback;

  private int created;

  private int filled;

  private boolean failed;

  public CallbackMap(final List<I> inputs, final ListCallback<O> callback) {
    this.results = new ArrayList<O>(Collections.<O> nCopies(inputs.size(), null));
    this.callback = callback;
    if (inputs.isEmpty()) {
      callback.onSuccess(new ArrayList<O>(0));
    }
  }

  public ValueCallback<O> createCallback(final I input) {
    final int slot;
    synchronized (this) {
      slot = created++;
    }
    return new ValueCallback<O>() {

      @Override
      public void onSuccess(final O value) {
        synchronized (CallbackMap.this) {
          results.set(slot, value);
          filled++;
          if (failed || filled != results.size()) {
            return;
          }
        }
        callback.onSuccess(results);
      }

      @Override
      public void onFailure(final Throwable t) {
        synchronized (CallbackMap.this) {
          if (failed) {
            return;
          }
          failed = true;
        }
        callback.onFailure(t);
      }
    };
  }

}
