// Plain stand-in for the DSL engine's DSL; nothing of it is called.
package one.core.dsl;

public interface CoreDsl {

}
