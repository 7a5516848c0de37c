package com.obsatro.navui.mobilecontentkit.internals;

/**
 * The places where a call to the content server can fail; reported as the failure point of an
 * error.
 */
public enum FailurePoints {
    LCMS_CONNECTOR_GET_SESSION(1),
    LCMS_CONNECTOR_GET_TRANSACTION_ID(2),
    LCMS_CONNECTOR_GET_APP_ID(3),
    LCMS_CONNECTOR_GET_NONCE(4),
    LCMS_CONNECTOR_GET_APPLICATION_VALIDITY_SIGNATURE(5),
    LCMS_CONNECTOR_GET_ASSETS_LOCATIONS(6),
    LCMS_CONNECTOR_GET_ENTITLEMENTS(7),
    LCMS_CONNECTOR_GET_DAM_SESSION(8),
    UAM_GET_ACCESS_TOKEN(9),
    REQ_SESSIONS_GET_AVAILABLE_LICENSES(10);

    private final int value;

    private FailurePoints(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
