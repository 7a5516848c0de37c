package com.obsatro.navui.appkit.action;

/**
 * Renames a track.
 */
public interface RenameTrackAction extends Action {}
