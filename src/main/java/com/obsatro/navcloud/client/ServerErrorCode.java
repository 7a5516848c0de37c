package com.obsatro.navcloud.client;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The error codes the NavCloud server puts in the "code" of the error object of its answers.
 */
enum ServerErrorCode {
    /** The consent sent with a session request is not for the current privacy agreement. */
    InvalidPrivacyConsent(2101),
    /** The active route has more waypoints than the server accepts. */
    WaypointsLimitExceeded(2201);

    /** The codes by their number. */
    static final Map<Integer, ServerErrorCode> ERRORS;

    static {
        final Map<Integer, ServerErrorCode> errors = new HashMap<Integer, ServerErrorCode>();
        for (final ServerErrorCode code : values()) {
            errors.put(Integer.valueOf(code.serverCode), code);
        }
        ERRORS = Collections.unmodifiableMap(errors);
    }

    private final int serverCode;

    private ServerErrorCode(final int serverCode) {
        this.serverCode = serverCode;
    }

    int getServerCode() {
        return serverCode;
    }
}
