package com.obsatro.navui.contentkit.analytics;

import com.obsatro.navui.analyticskit.ErrorReporter;

/**
 * Reports the errors of the content kit.
 */
public interface ContentKitErrorReporter extends ErrorReporter {

    /**
     * Reports an error that came with a server response code.
     *
     * @param errorName the name of the error.
     * @param code the response code.
     */
    void reportError(String errorName, int code);

    /**
     * Reports an error that a request ended with.
     *
     * @param errorName the name of the error.
     * @param errorType the error of the request.
     */
    void reportError(String errorName, Enum<?> errorType);
}
