package com.obsatro.navui.taskkit.liveservice;

/**
 * A values object describing an error.
 */
public enum SignOnTokensTask$SignOnTokensError {
    /**
     * Authorization succeeded.
     */
    NONE,
    /**
     * The service is not valid.
     */
    IVALID_SERVICE
}
