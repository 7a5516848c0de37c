/*
 * Adapts the speech engine's phase callbacks to a platform-level observer and forwards only the
 * PRE_RECOGNITION_START phase. SigRecognitionController creates one for each recognition round,
 * around the observer passed to performRecognition.
 */
package com.obsatro.navui.signaturespeechplatformkit;

import com.obsatro.navui.speechkit.speechenginekit.RecognitionPhase;
import com.obsatro.navui.speechkit.speechenginekit.RecognitionPhaseObserver;
import com.obsatro.navui.speechkit.speechplatformkit.PlatformRecognitionPhase;
import com.obsatro.navui.speechkit.speechplatformkit.PlatformRecognitionPhaseObserver;
import com.obsatro.navui.util.Log;

public class SigRecognitionPhaseObserver implements RecognitionPhaseObserver {

	// Notified when the recognition phase changes to PRE_RECOGNITION_START
	private final PlatformRecognitionPhaseObserver observer;

	public SigRecognitionPhaseObserver(PlatformRecognitionPhaseObserver observer) {
		this.observer = observer;
	}

	@Override
	public void onRecognitionPhaseChanged(RecognitionPhase phase) {
		if (Log.verboseEnabled) {
			final StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("onRecognitionPhaseChanged( ");
			stringBuilder.append(phase);
			stringBuilder.append(" )");
		}

		// Every other phase reaches only the logging above; with a null observer even
		// PRE_RECOGNITION_START goes nowhere.
		switch (phase) {
			case PRE_RECOGNITION_START:
				// if there is an observer listening for this event, notify it
				if (observer != null) {
					observer.onRecognitionPhaseChanged(PlatformRecognitionPhase.PRE_RECOGNITION_START);
				}
				break;
			default:
		}
	}
}
