/*
 * Checks server behaviour against a local in-memory network. It covers the basic server's response
 * order and content, and how commit batches with outdated or out-of-chain versions are answered
 * and which versions get stored. It also covers the pull-update cache's protocol of message ids
 * and resend answers, including eviction at capacity one. Versions v1 and v2 form a chain on one
 * node address, and JUnit gives each test a fresh instance and so a fresh network.
 */
package nx.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nx.persistence.validationmessages.ValidationMessage;
import nx.remote.StoppableRemoteConnection;
import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteResponse;
import nx.remote.messages.RemoteResponses;
import nx.remote.messages.cache.v01.CacheIdResponseData;
import nx.remote.messages.cache.v01.MessagesUnknownData;
import nx.remote.messages.cache.v01.ResentMessageData;
import nx.remote.messages.cache.v01.ResponsesChangedData;
import nx.remote.messages.cache.v01.ResponsesUnchangedData;
import nx.remote.messages.v01.CommitMessageData;
import nx.remote.messages.v01.PullVersionsMessageData;
import nx.remote.messages.v01.VersionsResponseData;
import nx.server.utils.CallbackHoldingConnection;
import nx.sync.NxSync;
import nx.sync.connections.LocalNetworkConnection;
import nx.versions.VersionedNetwork;
import nx.versions.nodes.v01.ChainedVersionData;

import one.utils.jre.OneUtilsJre;

import org.junit.Test;

public class BasicServerTest {

  private static final String URI = "http://example.com/node";

  private final LocalNetworkConnection local = NxSync.newLocalNetworkConnection(new VersionedNetwork());

  private final ChainedVersionData v1 = new ChainedVersionData(URI, "v1", null);

  private final ChainedVersionData v2 = new ChainedVersionData(URI, "v2", v1);

  /**
   * Waits for the answer and fails the test if the call reported a failure, so callers get the
   * responses directly.
   */
  private static List<RemoteResponse> call(final StoppableRemoteConnection connection,
      final RemoteMessage... messages) throws InterruptedException {
    final Answer answer = new Answer();
    connection.call(Arrays.asList(messages), answer);
    assertNull(answer.await().failure);
    return answer.responses;
  }

  /**
   * Builds the expected pull answer listing the given versions; with no arguments it is the answer
   * for a node that has no versions.
   */
  private static VersionsResponseData versions(final ChainedVersionData... versions) {
    return new VersionsResponseData(Arrays.asList(versions));
  }

  @Test
  public void basicServerAnswersOneResponsePerMessageInOrderWithReadsBeforeCommits() throws Exception {
    final StoppableRemoteConnection server = NxServer.newBasicServer(local, OneUtilsJre.newJreConcurrency());
    final RemoteResponse committed = RemoteResponses.forCommit().successResponse();

    final List<RemoteResponse> responses = call(server, new PullVersionsMessageData(URI), new CommitMessageData(v1,
        null), Echo.message("ping"), new CommitMessageData(v2, v1));

    // The pull comes first in the batch and sees no versions, although v1 and v2 are committed in
    // the same batch, while the responses still follow message order; string forms let the dummy
    // echo be compared alongside typed responses.
    assertEquals(Arrays.asList(versions(), committed, "dummy(ping)", committed).toString(), responses.toString());
    // A later pull sees both commits, in chain order.
    assertEquals(versions(v1, v2), call(server, new PullVersionsMessageData(URI)).get(0));
    server.stop(new Answer());
  }

  @Test
  public void outdatedAndImpossibleCommitsApplyOnlyTheStepsBeforeThem() throws Exception {
    final StoppableRemoteConnection server = NxServer.wrapLocalConnection(local);
    call(server, new CommitMessageData(v1, null), new CommitMessageData(v2, v1));

    // A commit whose predecessor v1 already has the successor v2 is answered with a pull-versions
    // response.
    assertEquals(Arrays.asList(RemoteResponses.forCommit().pullVersionsResponse()),
        call(server, new CommitMessageData(new ChainedVersionData(URI, "late", v1), v1)));

    final ChainedVersionData v3 = new ChainedVersionData(URI, "v3", v2);
    final ChainedVersionData stray = new ChainedVersionData(URI, "stray", v1);
    // In this batch v3 follows v2 and succeeds; stray names v3 as predecessor but is chained to
    // v1, so it is impossible; v4 then builds on the rejected stray.
    final List<RemoteResponse> responses = call(server, new CommitMessageData(v3, v2), new CommitMessageData(stray,
        v3), new CommitMessageData(new ChainedVersionData(URI, "v4", stray), stray));

    assertEquals(RemoteResponses.forCommit().successResponse(), responses.get(0));
    assertEquals(RemoteResponses.forCommit().impossibleResponse(stray, new ValidationMessage(
        "Version does not follow " + v3)), responses.get(1));
    assertEquals(RemoteResponses.forCommit().predecessorInvalid(), responses.get(2));
    // Only the steps before the first rejected commit are stored.
    assertEquals(Arrays.asList(v1, v2, v3), local.getVersions(URI));
  }

  @Test
  public void cacheAnswersIdThenUnchangedChangedOrUnknown() throws Exception {
    final StoppableRemoteConnection cache = NxServer.newCachePullUpdatesConnection(1,
        NxServer.wrapLocalConnection(local));
    local.commit(v1);

    final List<RemoteResponse> first = call(cache, new PullVersionsMessageData(URI));
    assertEquals(versions(v1), first.get(0));
    // A cached pull is answered with the pull result followed by an id response; resending that id
    // later tells whether the answers changed.
    final String id = ((CacheIdResponseData) first.get(1)).messageId;

    // Nothing was committed since the pull, so the resend reports unchanged.
    assertEquals(Arrays.asList(new ResponsesUnchangedData()), call(cache, new ResentMessageData(id)));
    local.commit(v2);
    // After v2 is committed, the resend returns the full new answer; the next resend compares
    // against that and is unchanged again.
    assertEquals(Arrays.asList(new ResponsesChangedData(Arrays.<RemoteResponse> asList(versions(v1, v2)))), call(
        cache, new ResentMessageData(id)));
    assertEquals(Arrays.asList(new ResponsesUnchangedData()), call(cache, new ResentMessageData(id)));

    // Another message kind bypasses the cache: no id is added.
    assertEquals(Collections.singletonList(RemoteResponses.forCommit().pullVersionsResponse()), call(cache,
        new CommitMessageData(v1, null)));

    // A second cached batch evicts the first past capacity 1.
    assertTrue(call(cache, new PullVersionsMessageData(URI)).get(1) instanceof CacheIdResponseData);
    // The new batch took the only slot, so the first id is no longer known.
    assertEquals(Arrays.asList(new MessagesUnknownData()), call(cache, new ResentMessageData(id)));

    // A batch evicted while its resend runs is answered as changed, and stays unknown after.
    final CallbackHoldingConnection holding = new CallbackHoldingConnection(NxServer.wrapLocalConnection(local), true);
    final StoppableRemoteConnection held = NxServer.newCachePullUpdatesConnection(1, holding);
    final Answer pulled = new Answer();
    held.call(Arrays.<RemoteMessage> asList(new PullVersionsMessageData(URI)), pulled);
    holding.releaseCallbacks();
    final String heldId = ((CacheIdResponseData) pulled.await().responses.get(1)).messageId;
    final Answer resent = new Answer();
    held.call(Arrays.<RemoteMessage> asList(new ResentMessageData(heldId)), resent);
    // This second pull is issued while the resend is still held, and its id takes the cache's only
    // slot.
    held.call(Arrays.<RemoteMessage> asList(new PullVersionsMessageData(URI)), new Answer());
    holding.releaseCallbacks();
    assertEquals(Arrays.asList(new ResponsesChangedData(Arrays.<RemoteResponse> asList(versions(v1, v2)))),
        resent.await().responses);
    // The evicted id stays unknown afterwards.
    assertEquals(Arrays.asList(new MessagesUnknownData()), call(held, new ResentMessageData(heldId)));
  }

}
