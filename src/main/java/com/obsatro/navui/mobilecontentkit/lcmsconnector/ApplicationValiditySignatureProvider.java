package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import com.obsatro.navui.mobilecontentkit.internals.CancellableRequest;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.signature.ApplicationValiditySignature;

/**
 * Provider for signing input with an application validity signature.
 */
public interface ApplicationValiditySignatureProvider {

    /**
     * Returns the signature for this application, containing the nonce received from the LCMS
     * (Licensing) server.
     *
     * @return the {@link Response} containing the signature.
     * @param cancellableRequest The optional cancellable request to allow some work on background thread.
     */
    Response<ApplicationValiditySignature> getApplicationValiditySignature(CancellableRequest cancellableRequest);

    /**
     * Get the {@link Response} from the getting nonce call to LCMS.
     *
     * @return the {@link Response} from the get nonce call to LCMS.
     * @param cancellableRequest The optional cancellable request to allow some work on background thread.
     */
    Response<Long> getNonce(final CancellableRequest cancellableRequest);

    /**
     * Invalidate the validity signature cache. This means that the next time a signature has to be
     * returned, a new one will be created.
     */
    void invalidateValidityCache();

    /**
     *  Invalidate nonce cache
     */
    void invalidateNonceCache();
}
