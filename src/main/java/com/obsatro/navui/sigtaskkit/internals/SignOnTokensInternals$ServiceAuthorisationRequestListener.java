package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.signontokens.SigServiceAuthorisationRequest;

/** Listener for request-based authorisation.
     * .
     */
    public interface SignOnTokensInternals$ServiceAuthorisationRequestListener {
        /**
         * onServiceAuthorisationRequest.
         * @param signOnServiceRequest signOnServiceRequest
         */
        void onServiceAuthorisationRequest(SigServiceAuthorisationRequest signOnServiceRequest);
    }
