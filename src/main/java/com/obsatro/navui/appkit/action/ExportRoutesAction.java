package com.obsatro.navui.appkit.action;

/**
 * Exports routes and tracks.
 */
public interface ExportRoutesAction extends Action {}
