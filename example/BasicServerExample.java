/*
 * Builds a basic server over an in-memory versioned network and drives it with blocking calls. It
 * sends two chained commits plus a dummy message, then a pull, then a commit built on the
 * already-succeeded first version, and prints each response list. It then appends a child to the
 * note directly in the network, resolves the note with a size-limited strategy, prints each child
 * found in the resolved tree, and stops the server. The call helper turns the asynchronous
 * callback into a blocking return through a one-slot queue shared by all calls, so calls must not
 * overlap.
 */
import de.mxro.async.callbacks.ListCallback;
import de.mxro.service.callbacks.ShutdownCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import nx.core.Addressable;
import nx.core.Nx;
import nx.core.NxExt;
import nx.core.domain.Tree;
import nx.remote.StoppableRemoteConnection;
import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteResponse;
import nx.remote.messages.v01.CommitMessageData;
import nx.remote.messages.v01.DummyMessageData;
import nx.remote.messages.v01.PullVersionsMessageData;
import nx.server.NxServer;
import nx.sync.NxSync;
import nx.sync.connections.LocalNetworkConnection;
import nx.versions.VersionedNetwork;
import nx.versions.nodes.v01.ChainedVersionData;

import one.utils.jre.OneUtilsJre;

/**
 * A caller of the library: a basic server over an in-memory store, asked step by step.
 */
public class BasicServerExample {

  /**
   * One slot holds the single outstanding answer, which is either a copy of the response list or
   * the failure; with capacity one, add throws if a second answer arrives before the first is
   * taken.
   */
  private static final BlockingQueue<Object> answers = new ArrayBlockingQueue<Object>(1);

  private static List<RemoteResponse> call(final StoppableRemoteConnection server, final RemoteMessage... messages)
      throws InterruptedException {
    server.call(Arrays.asList(messages), new ListCallback<RemoteResponse>() {

      @Override
      public void onSuccess(final List<RemoteResponse> responses) {
        // Putting the answer into the slot wakes the take below.
        answers.add(new ArrayList<RemoteResponse>(responses));
      }

      @Override
      public void onFailure(final Throwable t) {
        answers.add(t);
      }
    });
    // Blocks until one of the two callbacks fills the slot; if the server never answers, this
    // waits forever.
    final Object answer = answers.take();
    if (answer instanceof Throwable) {
      // A failure is rethrown unchecked, so main stops at the first failing step.
      throw new RuntimeException((Throwable) answer);
    }
    @SuppressWarnings("unchecked")
    final List<RemoteResponse> responses = (List<RemoteResponse>) answer;
    return responses;
  }

  public static void main(final String[] args) throws InterruptedException {
    final VersionedNetwork network = new VersionedNetwork();
    final LocalNetworkConnection localConnection = NxSync.newLocalNetworkConnection(network);
    final StoppableRemoteConnection server = NxServer.newBasicServer(localConnection, OneUtilsJre.newJreConcurrency());

    final String uri = "http://example.com/note";
    final ChainedVersionData first = new ChainedVersionData(uri, "first", null);
    final ChainedVersionData second = new ChainedVersionData(uri, "second", first);
    final DummyMessageData dummy = new DummyMessageData();
    dummy.payload = "ping";

    System.out.println("1. commits and dummy: "
        + call(server, new CommitMessageData(first, null), new CommitMessageData(second, first), dummy));
    System.out.println("2. pull: " + call(server, new PullVersionsMessageData(uri)));
    System.out.println("3. outdated commit: "
        + call(server, new CommitMessageData(new ChainedVersionData(uri, "other", first), first)));

    // The child is added straight into the network, without passing through the server, so the
    // resolve below finds it.
    Nx.append(NxExt.identify("a child").with(uri + "/child")).to(Nx.reference(uri)).in(network);
    // Resolves from the note with a size limit of 1000; the resulting tree carries its own
    // network, which the loop reads from instead of the original one.
    final Tree<Addressable> tree = NxServer.newResolveBySizeResolutionStrategy(1000).performResolve(
        Nx.reference(uri), network);
    for (final String child : Nx.getChildrenReferences().ofNode(tree.root).in(tree.network)) {
      System.out.println("4. resolved: " + child + " = " + Nx.dereference(Nx.reference(child)).in(tree.network));
    }

    // Stopping is asynchronous, and main does not wait for the callback to print.
    server.stop(new ShutdownCallback() {

      @Override
      public void onSuccess() {
        System.out.println("5. server stopped");
      }

      @Override
      public void onFailure(final Throwable t) {
        t.printStackTrace();
      }
    });
  }

}
