// Stand-in for the async library's callback: receives one value or a failure.
package de.mxro.async.callbacks;

public interface ValueCallback<T> {

  void onSuccess(T value);

  void onFailure(Throwable t);

}
