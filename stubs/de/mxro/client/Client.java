// Plain stand-in for the generic client library's client; nothing of it is called.
package de.mxro.client;

public class Client {

}
