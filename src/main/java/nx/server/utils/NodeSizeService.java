/*
 * Computes an int size for a given node object.
 */
package nx.server.utils;

public interface NodeSizeService {

    public int size(Object node);

}
