package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnAccessToken;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnTokensError;

/**
 * SignOnTokensInternals.
 *
 */
public interface SignOnTokensInternals extends Internal {

    /**
     * removeServiceAuthorisationRequestListener.
     * @param listener listener
     */
    void removeServiceAuthorisationRequestListener(SignOnTokensInternals$ServiceAuthorisationRequestListener listener);

    /**
     * Authorize.
     *
     * @param serviceId serviceId
     * @param userName userName
     * @param serviceAuthInfo serviceAuthInfo
     * @param resultListener SignOnTokensError
     */
    public void authorize(short serviceId, String userName, SignOnTokensTask$SignOnAccessToken serviceAuthInfo,
            SignOnTokensTask$SignOnTokensError resultListener);

    /**
     * Removes a service authorisation.
     * @param serviceAuthInfo Struct containing service id and user name for which to remove service authorisation
     */
    public void revokeAuthorization(SignOnTokensTask$SignOnAccessToken serviceAuthInfo);

    /** Set the service authorisation request listener.
     * .
     * @param listener listener
     */
    void setServiceAuthorisationRequestListener(SignOnTokensInternals$ServiceAuthorisationRequestListener listener);
}
