package com.obsatro.navui.appkit.action;

/**
 * Prepares the recording of a track.
 */
public interface PrepareStartTrackRecordingAction extends Action {}
