/*
 * Adapts the engine recognition controller to the kit's RecognitionController. Each
 * beginRecognition wraps the kit's callback and phase observer in engine-side adapters that
 * translate results, errors and phases back. It passes these to the engine together with the
 * grammars. Stop requests and language checks are forwarded unchanged.
 */
package com.obsatro.navui.signaturespeechenginekit;

import com.obsatro.navui.speechengineport.v2.EngineRecognitionController;
import com.obsatro.navui.speechengineport.v2.Grammar;
import com.obsatro.navui.speechkit.speechenginekit.RecognitionCallback;
import com.obsatro.navui.speechkit.speechenginekit.RecognitionController;
import com.obsatro.navui.speechkit.speechenginekit.RecognitionPhaseObserver;
import com.obsatro.navui.util.Parameters;

import java.util.List;

public class SignatureRecognitionController implements RecognitionController {

    final EngineRecognitionController engineController;

    public SignatureRecognitionController(final EngineRecognitionController engineController) {
        this.engineController = engineController;
    }

    @Override
    public void beginRecognition(
            final List<Grammar> grammars,
            final Parameters parameters,
            final RecognitionCallback callback,
            final RecognitionPhaseObserver phaseObserver) {
        // New adapters are built for every recognition, so each result is processed against that
        // call's grammars only.
        final SignatureRecognitionCallback recognitionCallback =
                new SignatureRecognitionCallback(callback, grammars);
        final SigRecognitionPhaseObserver sigPhaseObserver =
                new SigRecognitionPhaseObserver(phaseObserver);

        // The same grammars list goes to the engine and to the callback, keeping result processing
        // aligned with the grammars the engine used.
        engineController.beginRecognition(grammars, parameters, recognitionCallback, sigPhaseObserver);
    }

    @Override
    public void stopRecognition() {
        engineController.stopRecognition();
    }

    @Override
    public boolean isLanguageSupported(String language) {
        return engineController.isLanguageSupported(language);
    }
}
