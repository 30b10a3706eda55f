/*
 * Applies a batch of commit messages to a local network connection after validating them as a
 * chain. Each message becomes a validation step built from its version and last received version.
 * The connection's validate reports either that every step is valid, or the index of an outdated
 * or impossible step. Messages before that index are applied through doOn, and the step itself
 * gets a pull-versions or impossible response. Every later message gets a predecessorInvalid
 * response.
 */
package nx.server.internal.network;

import de.mxro.async.AsyncCommon;
import de.mxro.async.AsyncFunction;
import de.mxro.async.callbacks.ListCallback;
import de.mxro.async.callbacks.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import nx.persistence.validationmessages.ValidationMessage;
import nx.remote.RemoteConnection;
import nx.remote.messages.CommitMessage;
import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteResponse;
import nx.remote.messages.RemoteResponses;
import nx.remote.utils.NxRemoteUtils;
import nx.sync.VersionConflictType;
import nx.sync.connections.LocalNetworkConnection;
import nx.sync.connections.ValidateCallback;
import nx.sync.connections.ValidationStep;
import nx.sync.nodes.v01.ValidationStepData;
import nx.versions.nodes.v01.ChainedVersionData;

public final class LocalConnectionWriteWrapper implements RemoteConnection {
	
	private final LocalNetworkConnection connection;
	
	/**
	 * Builds one step per message in the same order, so a step index reported by validate is also
	 * an index into messages.
	 */
	private final List<ValidationStep> getValidationStepsFromMessages(
			final List<RemoteMessage> messages) {
		final List<ValidationStep> steps = new ArrayList<ValidationStep>(messages.size());
		for (RemoteMessage m : messages) {
			assert (NxRemoteUtils.isCommitMessage(m));
			
			final CommitMessage commitMessage = NxRemoteUtils.asCommitMessage(m);		
			steps.add(new ValidationStepData(commitMessage.getVersion(), commitMessage.getLastReceivedVersion()));

		}
		return steps;
	}
	
	
	@Override
	public final void call(final List<RemoteMessage> messages,
			final ListCallback<RemoteResponse> callback) {

		final List<ValidationStep> steps = getValidationStepsFromMessages(messages);
		
		this.connection.validate(steps, new ValidateCallback() {

			@Override
			public void onAllValid() {
				// When all steps are valid, the whole range from 0 to size-1 (inclusive) is
				// applied.
				LocalConnectionWriteWrapper.this.applyMessages(messages.size()-1, 0, messages, new ArrayList<RemoteResponse>(messages.size()), callback);
			}

			@Override
			public void onOutdatedStep(
					final int stepIndex,
					final VersionConflictType versionConflictType) {
				final RemoteResponse stepResponse = RemoteResponses.forCommit().pullVersionsResponse();
				
				applyMessagesAndAppendInvalidResponses(messages, callback,
						stepIndex, stepResponse);
			}

			@Override
			public void onImpossibleStep(final int stepIndex, final ChainedVersionData version,
					final ValidationMessage message) {
				final RemoteResponse stepResponse = RemoteResponses.forCommit().impossibleResponse(version, message); 
				applyMessagesAndAppendInvalidResponses(messages, callback,
						stepIndex, stepResponse);
			}

			// Applies only the messages before stepIndex, then appends stepResponse and one
			// predecessorInvalid per remaining message. Example: with four messages and stepIndex
			// 1, message 0 is applied for one response, stepResponse fills position 1, and
			// positions 2 and 3 are filled by the loop, giving four responses.
			private void applyMessagesAndAppendInvalidResponses(
					final List<RemoteMessage> messages,
					final ListCallback<RemoteResponse> callback,
					final int stepIndex,
					final RemoteResponse stepResponse) {
				// With stepIndex 0 the range runs from -1 up to 0, which selects no messages, so
				// the applied response list is empty.
				LocalConnectionWriteWrapper.this.applyMessages(stepIndex-1, 0, messages, new ArrayList<RemoteResponse>(messages.size()), new ListCallback<RemoteResponse>() {


					@Override
					public void onSuccess(final List<RemoteResponse> responses) {
						assert (stepIndex > 0 || (stepIndex == 0 && responses.size() == 0)) : "Step index: "+stepIndex + " Responses: " + responses.size() + " Messages " + messages.size();
						assert ((stepIndex != 1 || (stepIndex == 1 && responses.size() == 1)));
						final List<RemoteResponse> appendedResponses = new ArrayList<RemoteResponse>(messages.size());
						appendedResponses.addAll(responses);
						appendedResponses.add(stepResponse);
						
						for (int i = stepIndex+1; i<=(messages.size()-1); i++) {
							appendedResponses.add(RemoteResponses.forCommit().predecessorInvalid());
						}
						assert (appendedResponses.size() == messages.size()) : 
							"Invalid number of responses has been collected.\n  Responses: ["+appendedResponses.size()+"]\n"+
							"  Required: ["+messages.size()+"]";
						
						callback.onSuccess(appendedResponses);
					}

					@Override
					public void onFailure(Throwable t) {
						callback.onFailure(t);
					}
					
				});
			}

			@Override
			public void onFailure(Throwable t) {
				callback.onFailure(t);
			}
			
		});
	}
	
	/**
	 * Collects messages from fromIndex to untilIndex, both ends inclusive, and maps each one
	 * through its CommitMessage.doOn on this connection, handing the map result to callback. An
	 * untilIndex below fromIndex gives an empty list.
	 */
	final void applyMessages(final int untilIndex, final int fromIndex, final List<RemoteMessage> messages, final List<RemoteResponse> collectedResponses, final ListCallback<RemoteResponse> callback) {
		final AsyncFunction<RemoteMessage, RemoteResponse> operation = new AsyncFunction<RemoteMessage, RemoteResponse>() {

			@Override
			public void apply(RemoteMessage input,
					ValueCallback<RemoteResponse> callback) {
				// The cast relies on every message being a commit message, as the assertion in
				// getValidationStepsFromMessages expects.
				final CommitMessage message = (CommitMessage)input;
				message.doOn(LocalConnectionWriteWrapper.this.connection,
						callback);
			}
		};
		
		final List<RemoteMessage> toBeApplied = new ArrayList<RemoteMessage>(messages.size());
		
		for (int i = fromIndex; i <= untilIndex; i++) {
			toBeApplied.add(messages.get(i));
		}
		
		AsyncCommon.map(toBeApplied,
				operation, callback);
	}

	public LocalConnectionWriteWrapper(LocalNetworkConnection connection) {
		super();
		this.connection = connection;
	}

	
	
	
}
