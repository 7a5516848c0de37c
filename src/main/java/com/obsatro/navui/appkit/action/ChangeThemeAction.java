package com.obsatro.navui.appkit.action;

/**
 * Changes the application theme.
 */
public interface ChangeThemeAction extends Action {}
