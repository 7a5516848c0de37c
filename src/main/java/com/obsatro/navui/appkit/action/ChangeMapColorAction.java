package com.obsatro.navui.appkit.action;

/**
 * Changes the map colors.
 */
public interface ChangeMapColorAction extends Action {}
