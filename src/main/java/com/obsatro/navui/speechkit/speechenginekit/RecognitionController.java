/*
 * Declares how the speech framework starts and stops engine recognition sessions and checks
 * whether a language is supported; the events of a session go to the given callback and phase
 * observer.
 */
package com.obsatro.navui.speechkit.speechenginekit;

import com.obsatro.navui.speechengineport.v2.Grammar;
import com.obsatro.navui.util.Parameters;

import java.util.List;

/**
 * Starts and stops recognition sessions of the speech engine.
 */
public interface RecognitionController {

    void beginRecognition(List<Grammar> grammars, Parameters parameters, RecognitionCallback callback,
            RecognitionPhaseObserver phaseObserver);

    void stopRecognition();

    boolean isLanguageSupported(String language);
}
