/*
 * Post-initialises the content and license kits for its hook. If the stored database key is
 * already stable, the hook continues right away. Otherwise it waits for the repository callbacks
 * on the hook to set its state.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.licensekit.LicenseContext;
import com.obsatro.navui.lifecycle.library.HookState;

final class PostInitializationHookFactory$PostInitializationHook$PostInitializationRunnable implements Runnable {
    final PostInitializationHookFactory$PostInitializationHook hook;

    PostInitializationHookFactory$PostInitializationHook$PostInitializationRunnable(PostInitializationHookFactory$PostInitializationHook hook) {
        this.hook = hook;
    }

    @Override
    public final void run() {
        // Defaults to false, so a first launch without this setting takes the waiting path.
        boolean databaseIsStable = hook.settings.getBoolean("com.obsatro.mobile.settings.MOBILE_DATABASE_KEY_STABLE", false);
        ContentContext contentContext = (ContentContext) hook.appContext.getKit(ContentContext.CLASS_NAME);
        if (contentContext != null) {
            // The hook only waits for the repository callback while the database key is not yet stable
            contentContext.postInitialize(databaseIsStable ? null : hook);
        }
        // The license kit is post-initialised in both cases and is skipped only when no kit is
        // registered under "LicenseContext".
        LicenseContext licenseContext = (LicenseContext) hook.appContext.getKit("LicenseContext");
        if (licenseContext != null) {
            licenseContext.postInitialize();
        }
        if (databaseIsStable) {
            hook.setState(HookState.CONTINUE);
        }
    }
}
