package com.obsatro.navui.powersavingkit;

/**
     * The callback that will be called when the application visibility changes.
     */
public interface AppVisibility$AppVisibilityListener {

    /**
     * Called when the application visibility changes.
     * @param appVisible True if the application is visible to the user.
     */
    public void onAppVisibilityChanged(boolean appVisible);

}
