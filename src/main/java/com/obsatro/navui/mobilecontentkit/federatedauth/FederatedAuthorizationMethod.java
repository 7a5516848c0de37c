package com.obsatro.navui.mobilecontentkit.federatedauth;

/**
 * Defines OAuth2 and DAM authorization method.
 */
public enum FederatedAuthorizationMethod {
    /**
     * Each servicesProvider reports exactly one of these through getFederatedAuthorizationMethod.
     */
    DAM,
    OAUTH2// OAuth2 protocol
}
