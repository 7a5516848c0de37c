package com.obsatro.mobilenavapp.secureconnectionprovider.lcms;

import com.google.common.base.Optional;

/**
 * This contains Extended Validation Policy constants supported by the LcmsProviderUtil for TLS cert managing
 */
public final class LcmsProviderUtilEvPolicy {

    /**
     * One OID string. LcmsProviderUtil adds the EV manager only when EV_POLICY_OIDS.b() holds.
     */
    static final Optional<String> EV_POLICY_OIDS = Optional.of("2.16.840.1.114412.2.1");
}
