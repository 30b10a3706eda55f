// Stand-in for the async library's function: maps one input to one output through a callback.
package de.mxro.async;

import de.mxro.async.callbacks.ValueCallback;

public interface AsyncFunction<I, O> {

  void apply(I input, ValueCallback<O> callback);

}
