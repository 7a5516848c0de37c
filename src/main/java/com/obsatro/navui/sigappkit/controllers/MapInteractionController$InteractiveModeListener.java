package com.obsatro.navui.sigappkit.controllers;

/**
 * Interactive mode listener object that will get notified about the entering or leaving of interactive mode.
 */
public interface MapInteractionController$InteractiveModeListener {
    /**
     * Called when interactive mode is entered or left.
     * @param enabled true if interactive mode is enabled, false otherwise.
     * @param enable true if entering interactive mode was initiated by the user who wants to enter the interactive mode, otherwise false.
     */
    void onInteractiveModeChanged(boolean enabled, boolean enable);
}
