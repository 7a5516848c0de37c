/*
 * Reports content-kit errors through the inherited reporter, built with the tag "CK", and sends
 * initialization errors to a license-kit error reporter instead. That delegate is either created
 * here from the same context and tag or supplied by the caller.
 */
package com.obsatro.navui.mobilecontentkit.analytics;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.analytics.ContentKitErrorReporterImpl;
import com.obsatro.navui.licensekit.analytics.LicenseKitErrorReporter;
import com.obsatro.navui.licensekit.analytics.LicenseKitErrorReporterImpl;

/**
 * Mobile implementation of the MobileContentKitErrorReporter.
 */
public class MobileContentKitErrorReporterImpl extends ContentKitErrorReporterImpl
        implements MobileContentKitErrorReporter {

    private final LicenseKitErrorReporter licenseReporter;

    /**
     * Constructs a reporter to report errors with.
     *
     * @param context the application context
     */
    public MobileContentKitErrorReporterImpl(final AppContext context) {
        super(context, "CK");
        licenseReporter = new LicenseKitErrorReporterImpl(context, "CK");
    }

    public MobileContentKitErrorReporterImpl(final AppContext context, final LicenseKitErrorReporter iLicenseKitErrorReporter) {
        super(context, "CK");
        // The delegate is stored as given, so a null here makes reportInitializationError throw
        // NullPointerException.
        this.licenseReporter = iLicenseKitErrorReporter;
    }

    @Override
    public void reportInitializationError(String sGroupName, String sErrorName, long nTimestamp) {
        // The arguments are passed on unchanged, so the timestamp is reported as received.
        licenseReporter.reportInitializationError(sGroupName, sErrorName, nTimestamp);
    }
}
