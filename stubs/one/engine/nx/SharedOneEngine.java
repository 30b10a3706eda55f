// Plain stand-in for the DSL engine's base class for engines shared by several clients.
package one.engine.nx;

import one.core.OneEngine;

public abstract class SharedOneEngine implements OneEngine {

}
