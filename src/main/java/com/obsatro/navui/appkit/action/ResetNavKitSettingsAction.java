package com.obsatro.navui.appkit.action;

/**
 * Resets the navigation engine settings.
 */
public interface ResetNavKitSettingsAction extends ObservableAction {}
