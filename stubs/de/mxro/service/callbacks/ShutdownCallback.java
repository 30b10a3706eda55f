// Stand-in for the service library's callback: told when a stop has ended or failed.
package de.mxro.service.callbacks;

public interface ShutdownCallback {

  void onSuccess();

  void onFailure(Throwable t);

}
