/*
 * Root screen provider naming SplashScreen by its simple class name with no extras;
 * LaunchWelcomeFlowRunnable installs it when the flow is done but no screen shows.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.os.Bundle;

import com.obsatro.navui.appkit.RootScreenProvider;
import com.obsatro.navui.appkit.SplashScreen;

class SplashScreenProvider implements RootScreenProvider {

    SplashScreenProvider() {}
    
    @Override
    public String getRootScreenName() {
        return SplashScreen.class.getSimpleName();
    }

    @Override
    public Bundle getExtras() {
        return null;
    }

}
