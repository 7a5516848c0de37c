package com.obsatro.navui.mobileappkit.content;

/**
 * This interface provides methods called as a response telling whether
 * the default content is installed.
 */
public interface InstalledCallback {

    /**
     * Called when the default content is installed.
     */
    void onDefaultInstalled();

    /**
     * Called when the default content is not installed.
     */
    void onDefaultNotInstalled();
}
