package com.obsatro.navui.powersavingkit;

/**
 * An AppVisibility provides information about the visibility status of a particular application.
 *
 */
public interface AppVisibility {

    /**
     *
     * @return True if the application is visible. Otherwise false.
     */
    boolean isAppVisible();

    /**
     * Register the specified listener to receive notifications about the application visibility.
     * @param appVisibilityListener The listener that will receive notifications about application visibility.
     */
    void addAppVisibilityListener(AppVisibility$AppVisibilityListener appVisibilityListener);

    /**
     * Unregister the specified listener. No further notifications will be received.
     * @param appVisibilityListener The listener to be removed.
     */
    void removeAppVisibilityListener(AppVisibility$AppVisibilityListener appVisibilityListener);

}
