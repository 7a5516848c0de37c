package com.obsatro.navui.appkit.action;

/**
 * Launches the screen with the results of an import.
 */
public interface StartImportResultsScreenAction extends Action {}
