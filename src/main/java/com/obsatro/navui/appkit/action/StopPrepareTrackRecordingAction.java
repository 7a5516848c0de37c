package com.obsatro.navui.appkit.action;

/**
 * Stops preparing the recording of a track.
 */
public interface StopPrepareTrackRecordingAction extends Action {}
