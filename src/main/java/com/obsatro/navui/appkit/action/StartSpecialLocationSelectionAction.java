package com.obsatro.navui.appkit.action;

/**
 * Starts selecting a special location.
 */
public interface StartSpecialLocationSelectionAction extends Action {}
