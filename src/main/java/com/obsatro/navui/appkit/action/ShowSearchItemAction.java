package com.obsatro.navui.appkit.action;

/**
 * Shows a search item.
 */
public interface ShowSearchItemAction extends Action {}
