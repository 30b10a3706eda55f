/*
 * Measures a node as the character length of its toString text.
 */
package nx.server.internal.resolution;

import nx.server.utils.NodeSizeService;

public class ByToStringSizeService implements NodeSizeService {

	@Override
	public int size(Object node) {
		return node.toString().length();
	}

}
