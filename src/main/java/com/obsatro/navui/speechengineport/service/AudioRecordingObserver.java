/*
 * Callbacks fired when audio recording starts and when it finishes with a result.
 */
package com.obsatro.navui.speechengineport.service;

public interface AudioRecordingObserver {
    public void onAudioRecordingStarted();
    public void onAudioRecordingFinished(final String resultJson);
}
