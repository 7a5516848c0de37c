package com.obsatro.navui.appkit.action;

/**
 * Starts renaming a location.
 */
public interface StartRenameAction extends Action {}
