package com.obsatro.navui.mobilecontentkit.analytics;

import com.obsatro.navui.contentkit.analytics.ContentKitErrorReporter;

/**
 * Interface for the MobileContentKitErrorReporter.
 */
public interface MobileContentKitErrorReporter extends ContentKitErrorReporter {

    /**
     * Reports an initialization error.
     *
     * @param sGroupName the functional group name
     * @param sErrorName the error name
     * @param nTimestamp timestamp that denotes when the test has been performed
     */
    void reportInitializationError(String sGroupName, String sErrorName, long nTimestamp);
}
