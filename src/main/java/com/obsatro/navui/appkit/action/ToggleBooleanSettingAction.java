package com.obsatro.navui.appkit.action;

/**
 * Toggles a boolean setting.
 */
public interface ToggleBooleanSettingAction extends Action {}
