package com.obsatro.navui.appkit.action;

/**
 * Finishes reporting a speed camera.
 */
public interface ReportSpeedCameraFinishAction extends ObservableAction {}
