package com.obsatro.navui.mobileappkit.lifecycle.util;

import com.obsatro.navui.analyticskit.AbstractErrorReporter;
import com.obsatro.navui.appkit.AppContext;

/**
 * Reports errors found by the start-up hooks through the analytics kit, under the "Startup"
 * prefix.
 */
public class StartupErrorReporter extends AbstractErrorReporter {

    public StartupErrorReporter(final AppContext appContext) {
        super(appContext, "Startup");
    }
}
