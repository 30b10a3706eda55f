package nx.server.internal;

/**
 * Empty GWT module entry point.
 */
public class DummyEntryPoint  {
	
	/**
	 * Left empty on purpose; the module only needs an entry point to exist.
	 */
	public void onModuleLoad() {
		
	}
}
