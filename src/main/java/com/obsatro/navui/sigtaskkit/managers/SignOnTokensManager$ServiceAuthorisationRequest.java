/*
 * Describes one pending authorisation request as the name of a service provider paired with the
 * sign-on access token for it.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnAccessToken;

public interface SignOnTokensManager$ServiceAuthorisationRequest {
    String getServiceProviderName();

    SignOnTokensTask$SignOnAccessToken getSignOnToken();
}
