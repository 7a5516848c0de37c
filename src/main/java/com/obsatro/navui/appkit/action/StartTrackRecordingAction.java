package com.obsatro.navui.appkit.action;

/**
 * Starts recording a track.
 */
public interface StartTrackRecordingAction extends ObservableAction {}
