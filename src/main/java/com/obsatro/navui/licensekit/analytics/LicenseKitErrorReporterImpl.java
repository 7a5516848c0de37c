package com.obsatro.navui.licensekit.analytics;

import com.obsatro.navui.analyticskit.AbstractErrorReporter;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ObservableContext;

/**
 * Error reporter of the license kit. Initialization errors are only reported while
 * the license context is available but not yet ready.
 */
public class LicenseKitErrorReporterImpl extends AbstractErrorReporter implements
        LicenseKitErrorReporter
{
    /**
     * Creates a new instance
     *
     * @param context         Application context
     * @param namespacePrefix Namespace prefix for error reporting.
     */
    public LicenseKitErrorReporterImpl(AppContext context, String namespacePrefix)
    {
        super(context, namespacePrefix);
    }

    @Override
    public void reportInitializationError(String name, String description, long severity)
    {
        // The kit is looked up by the name "LicenseContext" on every call.
        ObservableContext licenseContext = appContext.getKit("LicenseContext");
        // If that kit is absent or already ready, the error is dropped without being reported, so
        // only errors during startup get through.
        if (licenseContext != null && !licenseContext.isReady())
        {
            super.reportError(name, description, severity);
        }
    }
}
