package com.obsatro.navui.appkit.action;

/**
 * Reports a speed camera.
 */
public interface ReportSpeedCameraAction extends Action {}
