/*
 * Receives the PlatformRecognitionPhase each time the recognition phase changes.
 */
package com.obsatro.navui.speechkit.speechplatformkit;

public interface PlatformRecognitionPhaseObserver {

    void onRecognitionPhaseChanged(final PlatformRecognitionPhase recognitionPhase);
}
