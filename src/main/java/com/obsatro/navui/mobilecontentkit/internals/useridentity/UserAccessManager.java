package com.obsatro.navui.mobilecontentkit.internals.useridentity;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.UserCredentials;
import com.obsatro.navui.contentkit.tokens.UamAccessToken;
import com.obsatro.navui.mobilecontentkit.internals.CancellableRequest;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;

/**
 * Provides access to the user account and tokens.
 */
public interface UserAccessManager {

    /**
     * Listener interface used internally by classes to communicate user signed in state changes.
     */
    interface InternalSignedInOrOutListener {

        /**
         * Notifies interested parties that the user has been signed out.
         * @param forced Indicates if the sign out was forced by the server, for instance when the Refresh Token expired.
         */
        void onSignedOut(boolean forced);

        /**
         * Notifies interested parties that the user has been signed in.
         * @param newCredentials credentials of the signed in user
         */
        void onSignedIn(UserCredentials newCredentials);
    }

    /**
     * Returns an {@code UamAccessToken} if the user is signed in. A valid cached token is returned directly, otherwise
     * a new token is requested with the cached refresh token.
     * This method must not be called on the main thread.
     *
     * @return A NOT_SIGNED_IN error response if the user is not signed in, otherwise a response with the access token.
     * @param old The last known access token. If non-empty and the current cached access token has the same value,
     *            a new access token is requested instead of returning the cached one.
     * @param request CancellableRequest
     */
    Response<UamAccessToken> getAccessToken(Optional<UamAccessToken> old, CancellableRequest request);

    /**
     * Signs the user in. Any cached tokens are cleared first, then the user is authenticated with the given
     * credentials and the received tokens are stored. Signed in listeners are notified on success.
     * This method must not be called on the main thread.
     * @param userCredentials {@link com.obsatro.navui.contentkit.UserCredentials} to authenticate
     * @param request the request that can be cancelled
     * @return response with error code if authentication failed
     */
    Response<Void> signIn(UserCredentials userCredentials, CancellableRequest request);

    /**
     * Sign out the user. Any cached sensitive data MUST be cleared
     *
     * @return response
     */
    Response<Void> signOut(CancellableRequest request);

    //adds internal listener, synchronous.

    /**
     * Adds an internal Signed in or signed out listener. This listener will be made aware of the signing in or out.
     * @param listener An internal signed in or out listener
     */
    void addInternalSignedInOrOutListener(InternalSignedInOrOutListener listener);

    //removes internal listener, synchronous.

    /**
     * Remove a previously added {@link InternalSignedInOrOutListener}
     *
     * @param listener a previously added internalsignedinorout listener
     */
    void removeInternalSignedInOrOutListener(InternalSignedInOrOutListener listener);

}
