// Stand-in for the async library's callback: receives a list of results or a failure.
package de.mxro.async.callbacks;

import java.util.List;

public interface ListCallback<T> {

  void onSuccess(List<T> result);

  void onFailure(Throwable t);

}
