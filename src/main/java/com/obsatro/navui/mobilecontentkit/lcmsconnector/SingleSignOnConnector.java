/*
 * Contract for three sign-on calls: exchanging user credentials or a refresh token for a
 * UamAuthenticationResult, and signing out with a refresh token. Each call receives a
 * CancellableRequest and returns its outcome wrapped in a Response.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import com.obsatro.navui.contentkit.UserCredentials;
import com.obsatro.navui.contentkit.tokens.UamRefreshToken;
import com.obsatro.navui.mobilecontentkit.internals.CancellableRequest;

public interface SingleSignOnConnector {
   Response<UamAuthenticationResult> authenticate(UserCredentials credentials, CancellableRequest request);

   Response<UamAuthenticationResult> authorize(UamRefreshToken token, CancellableRequest request);

   Response<Void> signOut(UamRefreshToken token, CancellableRequest request);
}
