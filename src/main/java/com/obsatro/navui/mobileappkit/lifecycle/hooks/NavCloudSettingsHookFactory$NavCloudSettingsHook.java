/*
 * Hook that posts the nav-cloud settings copy and continues once the copy finishes. It reports a
 * 20-second timeout through Timeoutable. Each hook creates its own controller from the AppContext.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.Timeoutable;

final class NavCloudSettingsHookFactory$NavCloudSettingsHook extends AbstractHookFactory.AbstractHook implements Timeoutable {
    final NavCloudSettingsController mController;

    NavCloudSettingsHookFactory$NavCloudSettingsHook(AppContext appContext) {
        this.mController = new NavCloudSettingsController(appContext);
    }

    @Override
    public final void run(HookCallback callback) {
        super.run(callback);
        // No state is set here; the posted runnable sets CONTINUE.
        post(new NavCloudSettingsHookFactory$NavCloudSettingsHook$NavCloudSettingsRunnable(this));
    }

    @Override
    public final long timeoutInSeconds() {
        return 20;
    }
}
