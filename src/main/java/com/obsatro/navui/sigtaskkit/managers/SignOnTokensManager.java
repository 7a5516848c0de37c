/*
 * Declares a TaskKitManager for sign-on token authorisation. Callers add or remove authorization
 * listeners and authorize or revoke a service provider's access token. They can also fetch the
 * pending requests as ServiceAuthorisationRequest items, each pairing a provider name with a
 * token.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnAccessToken;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnTokensAuthorizationListener;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnTokensError;

import java.util.List;

public interface SignOnTokensManager extends TaskKitManager {
    void addSignOnTokensAuthorizationListener(SignOnTokensTask$SignOnTokensAuthorizationListener signOnTokensAuthorizationListener);

    /**
     * The provider is named by a string and receives both a token and an error value in the same
     * call.
     */
    void authorize(String serviceProviderName, SignOnTokensTask$SignOnAccessToken signOnAccessToken, SignOnTokensTask$SignOnTokensError signOnTokensError);

    List<SignOnTokensManager$ServiceAuthorisationRequest> getPendingServiceAuthorisationRequests();

    void removeSignOnTokensAuthorizationListener(SignOnTokensTask$SignOnTokensAuthorizationListener signOnTokensAuthorizationListener);

    /**
     * Revoking takes the same provider name and token pair that authorize accepts.
     */
    void revokeAuthorization(String serviceProviderName, SignOnTokensTask$SignOnAccessToken signOnAccessToken);
}
