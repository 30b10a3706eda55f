// Plain stand-in for the client library's node serializer; nothing of it is called.
package nx.client;

public interface ClientNodeSerializer {

}
