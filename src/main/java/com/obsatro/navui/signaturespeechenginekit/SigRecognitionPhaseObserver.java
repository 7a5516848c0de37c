/*
 * Forwards engine recognition phase changes to the kit's phase observer, translating the engine's
 * phase enum into the kit's. Only the pre-recognition start phase is passed on.
 */
package com.obsatro.navui.signaturespeechenginekit;

import com.obsatro.navui.speechengineport.v2.EngineRecognitionPhase;
import com.obsatro.navui.speechengineport.v2.EngineRecognitionPhaseObserver;
import com.obsatro.navui.speechkit.speechenginekit.RecognitionPhase;
import com.obsatro.navui.speechkit.speechenginekit.RecognitionPhaseObserver;
import com.obsatro.navui.util.Log;

public class SigRecognitionPhaseObserver implements EngineRecognitionPhaseObserver {

    private final RecognitionPhaseObserver phaseObserver;

    public SigRecognitionPhaseObserver(final RecognitionPhaseObserver phaseObserver) {
        this.phaseObserver = phaseObserver;
    }

    @Override
    public void onRecognitionPhaseChanged(EngineRecognitionPhase phase) {
        if (Log.entryEnabled) {
            new StringBuilder("onRecognitionPhaseChanged( ").append(phase).append(" )");
        }
        // The observer may be null, in which case every phase change is dropped.
        if (null != phaseObserver) {
            // Only PRE_RECOGNITION_STARTED maps, to PRE_RECOGNITION_START; any other phase is
            // ignored. A null phase would throw NullPointerException at this switch.
            switch (phase) {
                case PRE_RECOGNITION_STARTED:
                    phaseObserver.onRecognitionPhaseChanged(
                            RecognitionPhase.PRE_RECOGNITION_START);
                    break;
                default:
                    break;
            }
        }
    }
}
