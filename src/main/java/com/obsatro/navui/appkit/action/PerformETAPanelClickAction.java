package com.obsatro.navui.appkit.action;

/**
 * Handles a click on the ETA panel.
 */
public interface PerformETAPanelClickAction extends Action {}
