/*
 * Root screen provider naming WelcomeScreen by its simple class name with no extras;
 * LaunchWelcomeFlowRunnable installs it while the welcome flow is incomplete.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.os.Bundle;

import com.obsatro.navui.appkit.RootScreenProvider;
import com.obsatro.navui.appkit.WelcomeScreen;

class WelcomeScreenProvider implements RootScreenProvider {

    WelcomeScreenProvider() {}
    
    @Override
    public String getRootScreenName() {
        return WelcomeScreen.class.getSimpleName();
    }

    @Override
    public Bundle getExtras() {
        return null;
    }

}
