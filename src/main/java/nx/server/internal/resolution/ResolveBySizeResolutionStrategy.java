/*
 * Builds a fresh ResolveProcess for each resolve call, so per-call state such as the visited URIs
 * is never shared between calls. The size budget and size service are fixed at construction.
 */
package nx.server.internal.resolution;

import nx.core.Addressable;
import nx.core.domain.Tree;
import nx.server.utils.NodeSizeService;
import nx.sync.ResolutionStrategy;
import nx.versions.VersionedNetwork;

public class ResolveBySizeResolutionStrategy implements ResolutionStrategy {

	private final int maxExtractionSize;
	private final NodeSizeService sizeService;
	
	
	@Override
	public Tree<Addressable> performResolve(final Addressable rootNode, final VersionedNetwork source) {
		return new ResolveProcess(maxExtractionSize, sizeService, rootNode, source).run();
	}


	public ResolveBySizeResolutionStrategy(int maxExtractionSize,
			NodeSizeService sizeService) {
		super();
		this.maxExtractionSize = maxExtractionSize;
		this.sizeService = sizeService;
	}
	
	

}
