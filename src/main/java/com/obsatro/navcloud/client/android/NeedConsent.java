package com.obsatro.navcloud.client.android;

import com.google.common.base.Preconditions;
import com.obsatro.navcloud.client.domain.PrivacyAgreement;

/**
 * Event that the consent should be asked for a specific privacy agreement.
 */
public class NeedConsent {

    private final PrivacyAgreement privacyAgreement;

    NeedConsent(final PrivacyAgreement privacyAgreement) {
        // The constructor is package-private, so only this package creates the event and listeners
        // can only read the agreement.
        this.privacyAgreement = Preconditions.checkNotNull(privacyAgreement);
    }

    /**
     * @return the {@code PrivacyAgreement} for which consent should be asked now.
     */
    public PrivacyAgreement getPrivacyAgreement() {
        return privacyAgreement;
    }
}
