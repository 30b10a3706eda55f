// Stand-in for the node network library's network: node values and ordered child URIs by URI, in memory.
package nx.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Network {

  final Map<String, Object> values = new HashMap<String, Object>();

  final Map<String, List<String>> children = new HashMap<String, List<String>>();

}
