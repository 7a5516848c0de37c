package com.obsatro.navui.mobileappkit.controllers.globalobservers;

/**
 * An observer that lives as long as the application context: it is created and destroyed with
 * it, and told when the app becomes active (visible) or inactive. Each call does nothing unless
 * overridden.
 */
public abstract class BaseGlobalObserver {

    /**
     * The application context was created.
     */
    public void onCreate() {
    }

    /**
     * The application context is being destroyed.
     */
    public void onDestroy() {
    }

    /**
     * The app became visible to the user.
     */
    public void onAppActive() {
    }

    /**
     * The app is no longer visible to the user.
     */
    public void onAppInactive() {
    }
}
