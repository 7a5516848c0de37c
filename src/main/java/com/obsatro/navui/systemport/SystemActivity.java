package com.obsatro.navui.systemport;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppScreen;

/**
 * Should enclose the Android Activity and provide a platform agnostic access to it.
 * 
 *
 */
public interface SystemActivity {
    /**
     * Close the current screen.
     * 
     * @param screen The screen to be removed.
     */
    void finishScreen(AppScreen screen);

    /**
     * Get the current Screen
     * 
     * @return the current Screen
     */
    AppScreen getCurrentScreen();

    /**
     * Get the AppKit context.
     * 
     * @return the AppKit context.
     */
    AppContext getAppKit();

    /**
     * Get the system application.
     * 
     * @return the system application.
     */
    SystemApplication getSystemApplication();

    /**
     * Post a runnable object on the UI thread looper.
     * 
     * @param runnable The runnable object to be posted.
     */
    void postRunnable(Runnable runnable);

    /**
     * Post a runnable object on the UI thread looper with delayed execution.
     * 
     * @param runnable The runnable to be posted.
     * @param delay The delay in milliseconds for the execution of the runnable.
     */
    void postDelayed(Runnable runnable, long delay);

    /**
     * Remove pending runnable objects from the UI thread looper.
     * 
     * @param runnable The runnable object to be removed.
     */
    void removeCallbacks(Runnable runnable);

    /**
     * Register a fragment to the activity.
     * 
     * @param fragment The fragment to register.
     * @param parent The optional parent screen from which to get the activity.
     */
    void registerFragment(SystemFragment fragment, AppScreen parent);

    /**
     * Unregister a fragment from the activity.
     * 
     * @param fragment The fragment to unregister.
     * @see #registerFragment(SystemFragment, AppScreen)
     */
    void unregisterFragment(SystemFragment fragment);

    /**
     * Hide the map if the screen has removed.
     * 
     * @param screenRemoved <code>true</code> if screen is removed ,otherwise not.
     */
    void hideMap(boolean screenRemoved);
}
