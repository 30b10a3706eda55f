// Plain stand-in for the session library's configuration; nothing of it is called.
package io.nextweb.common;

public interface SessionConfiguration {

}
