/*
 * Checks a presented token string against a list of required tokens and reports one of three
 * outcomes through a callback.
 */
package nx.server.utils;

import java.util.Iterator;
import java.util.List;

import nx.auth.TokenWithoutSecret;
import nx.auth.v01.Token;
import nx.auth.v01.TokenWithSecret;
import nx.remote.utils.NxRemoteUtils;

public class NxServerInternalUtils {

	/**
	 * Tests whether "token" matches at least one token in "required" with a
	 * sufficient authorization and reports the outcome to the callback.
	 */
	public static void matchesToken(String token, List<Token> required,
			Token.Authorization requestedAuthorization, NxRemoteUtils.MatchCallback callback) {
		boolean wrongAuthorizationFound = false;
		Token.Authorization wrongFoundAuthorization = null;

		for (Token foundToken : required) {
			// A secret token matches only when its value equals the given string; a token without
			// a secret matches any string.
			if ((foundToken instanceof TokenWithSecret && ((TokenWithSecret) foundToken)
					.getValue().equals(token))
					|| (foundToken instanceof TokenWithoutSecret)) {
				final boolean testTokenEqualsRequestedAuthorization = foundToken
						.getAuthorization().equals(requestedAuthorization);
				// READWRITE also satisfies a request for READONLY or WRITEONLY; otherwise the
				// authorizations must be equal.
				final boolean testTokenHigherThanRequestedAuthorization =

				foundToken.getAuthorization().equals(
						Token.Authorization.READWRITE)
						&& (requestedAuthorization
								.equals(Token.Authorization.READONLY) || requestedAuthorization
								.equals(Token.Authorization.WRITEONLY));

				final boolean foundTokenAuthorizationValid = (testTokenEqualsRequestedAuthorization || testTokenHigherThanRequestedAuthorization);
				if (foundTokenAuthorizationValid) {

					callback.onMatchingTokenFound();

					return;

				} else {
					// The loop continues after a mismatch, and a later match still wins. Example:
					// required holds a READONLY secret token "a", the token is "a" and WRITEONLY
					// is requested, so READONLY is reported as the wrong authorization. When there
					// are several mismatches, the last one is reported.
					wrongAuthorizationFound = true;
					wrongFoundAuthorization = foundToken.getAuthorization();
				}

			}
		}
		if (wrongAuthorizationFound) {
			callback.onTokenWithWrongAuthorizationFound(wrongFoundAuthorization);
			return;
		}
		// Reached when the list is empty or no token matched the string.
		callback.onNoMatchingTokenFound();

		return;

	}

}
