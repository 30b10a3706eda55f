// Stand-in for the remote library's event handler: told of each operation that succeeded or failed.
package nx.remote;

public interface AsyncEventHandler {

  class DebugInformation {

    public String origin;

  }

  void onSuccessfulOperation(Object operation);

  void onFailedOperation(Object operation, Throwable t, DebugInformation debugInformation);

}
