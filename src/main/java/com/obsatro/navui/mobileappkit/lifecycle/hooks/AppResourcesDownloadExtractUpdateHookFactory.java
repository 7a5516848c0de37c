package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Hook;

/**
 * Default {@link com.obsatro.navui.lifecycle.library.Hook} factory for the App Resources Download/Extract/Update Hook.
 */
public class AppResourcesDownloadExtractUpdateHookFactory extends AbstractHookFactory {

    /**
     * Constructor for the AppResourcesDownloadExtractUpdateHookFactory class
     * @param appContext The AppContext
     */
    public AppResourcesDownloadExtractUpdateHookFactory(final AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        // Each call builds a new hook, so event registration and selected content never carry over
        // between runs.
        return new AppResourcesDownloadExtractUpdateHook(getAppContext());
    }
}
