package com.obsatro.navui.contentkit.analytics;

import com.obsatro.navui.analyticskit.AbstractErrorReporter;
import com.obsatro.navui.appkit.AppContext;

/**
 * Reports the errors of the content kit through the analytics kit.
 */
public class ContentKitErrorReporterImpl extends AbstractErrorReporter implements ContentKitErrorReporter {

    /**
     * @param context the application context.
     * @param namePrefix the prefix of the reported names.
     */
    public ContentKitErrorReporterImpl(final AppContext context, final String namePrefix) {
        super(context, namePrefix);
    }

    @Override
    public void reportError(final String errorName, final int code) {
        reportError(errorName, String.valueOf(code), code);
    }

    @Override
    public void reportError(final String errorName, final Enum<?> errorType) {
        reportError(errorName, errorType.name(), errorType.ordinal());
    }
}
