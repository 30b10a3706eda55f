// Stand-in for the server library's component type; nothing of it is called.
package de.mxro.server;

public interface ServerComponent {

}
