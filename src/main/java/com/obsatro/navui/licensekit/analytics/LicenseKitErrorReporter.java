package com.obsatro.navui.licensekit.analytics;

import com.obsatro.navui.analyticskit.ErrorReporter;

/**
 * Interface that gives access to error reporting.
 */
public interface LicenseKitErrorReporter extends ErrorReporter
{

    /**
     * Reports an initialization error condition.
     * <p/>
     * The parameter values should be human-readable
     * so that it can quickly be seen where the error occurred.
     *
     * @param name        Name of the error
     * @param description Description of the error
     * @param severity    Severity of the error
     */
    void reportInitializationError(String name, String description, long severity);
}
