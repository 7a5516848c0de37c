package com.obsatro.navui.appkit.action;

/**
 * Resets the application settings.
 */
public interface ResetSettingsAction extends ObservableAction {}
