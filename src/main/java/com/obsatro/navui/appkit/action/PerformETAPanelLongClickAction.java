package com.obsatro.navui.appkit.action;

/**
 * Handles a long click on the ETA panel.
 */
public interface PerformETAPanelLongClickAction extends Action {}
