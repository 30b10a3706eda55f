/*
 * Builds a tree under a root node by copying child references from a versioned source network into
 * a new network, replacing some of them with their dereferenced values and recursing into those.
 * Inlining depends on a size budget, a depth limit, and whether the child URI starts with the root
 * URI. The resolved set keeps any node from being expanded twice.
 */
package nx.server.internal.resolution;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nx.core.Addressable;
import nx.core.Network;
import nx.core.Nx;
import nx.core.NxExt;
import nx.core.domain.Tree;
import nx.server.utils.NodeSizeService;
import nx.versions.VersionedNetwork;

public final class ResolveProcess {

	private final int maxExtractionSize;
	private final NodeSizeService sizeService;

	private final Addressable rootNode;
	private final VersionedNetwork source;

	final Network extracted;
	final Tree<Addressable> tree;

	private final String rootUri;

	private final Set<String> resolved;

	private final int includeChildLevels;

	public Tree<Addressable> run() {
		this.addChildren(this.sizeService.size(rootNode),
				this.rootNode, 0);
		return tree;
	}

	/**
	 * Returns the size added below parentNode, which the caller adds to its own running total; the
	 * lengths of the children's reference URIs count toward it.
	 */
	private int addChildren(final int usedSize, final Addressable parentNode, final int depth) {

		if (resolved.contains(parentNode.getURI())) {
			return 0;
		}

		resolved.add(parentNode.getURI());

		if (!Nx.test().ifNode(parentNode).isDefined().in(source))
			return 0;
		
		final List<String> children = Nx.getChildrenReferences()
				.ofNode(parentNode).in(source);

		int extractedSize = 0;

		for (final String childUri : children) {
			extractedSize += childUri.length();
			Nx.append(Nx.reference(childUri)).to(parentNode).in(extracted);
		}

		// References are appended even past the depth limit; only inlining stops there, so with
		// includeChildLevels at 3, children are inlined at depths 0 to 3.
		if (depth > this.includeChildLevels) {
			return 0;
		}

		for (final String childUri : children) {
			if (!childUri.startsWith(rootUri)) {
				continue;
			}
			
			final Object childValue = Nx.dereference(Nx.reference(childUri))
					.in(source);
			
			if (childValue == null) {
				throw new RuntimeException("Child cannot be dereferenced "+childUri);
			}

			final int childSize = sizeService.size(childValue);

			boolean resolve = true;

			// large children are left as references
			if (childSize > 240) {
				resolve = false;
			}

			// Example: with usedSize 500, extractedSize 100 and childSize 200 against a budget of
			// 700, the total of 800 exceeds the budget, so the child stays a reference.
			if (usedSize + extractedSize + childSize > maxExtractionSize) {
				resolve = false;
			}

			// Values that are not Addressable are inlined regardless of the size checks above.
			if (!(childValue instanceof Addressable)) {
				resolve = true;
			}

			if (resolve) {
				extractedSize += childSize;
				
				final Addressable addressableChild = NxExt.identify(childValue).with(
						childUri);

				Nx.replace(Nx.reference(childUri)).with(addressableChild)
						.in(extracted);

				extractedSize += this.addChildren(usedSize + extractedSize, addressableChild,
						depth + 1);

			}

		}

		return extractedSize;

	}
	
	

	public ResolveProcess(int maxExtractionSize, NodeSizeService sizeService,
			Addressable rootNode, VersionedNetwork source) {
		super();
		this.maxExtractionSize = maxExtractionSize;
		this.sizeService = sizeService;
		this.rootNode = rootNode;
		this.source = source;
		this.extracted = Nx.newNetwork();
		this.tree = new Tree<Addressable>(extracted, rootNode);
		this.rootUri = rootNode.getURI();
		this.resolved = new HashSet<String>();
		this.includeChildLevels = 3;
	}

}
