package com.obsatro.navui.appkit.action;

/**
 * Launches the track learning consent screen.
 */
public interface LaunchTrackLearningConsentScreenAction extends Action {}
