/*
 * Copies the nav-cloud property file when the controller finds it needed. The hook's state is set
 * to CONTINUE only after that call returns.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.lifecycle.library.HookState;

class NavCloudSettingsHookFactory$NavCloudSettingsHook$NavCloudSettingsRunnable implements Runnable {
    final NavCloudSettingsHookFactory$NavCloudSettingsHook hook;

    NavCloudSettingsHookFactory$NavCloudSettingsHook$NavCloudSettingsRunnable(NavCloudSettingsHookFactory$NavCloudSettingsHook hook) {
        this.hook = hook;
    }

    @Override
    public void run() {
        hook.mController.copyPropertyFileIfNeeded();
        hook.setState(HookState.CONTINUE);
    }
}
