/*
 * Ties the speech kit to a Nuance engine. At construction it takes the engine controller from the
 * engine context and requires it to be a NuanceEngineController. It wraps that controller in one
 * SignatureSpeechEngineController, which every later getEngineController call returns.
 */
package com.obsatro.navui.signaturespeechenginekit;

import com.obsatro.navui.speechengineport.v2.EngineContext;
import com.obsatro.navui.speechkit.SpeechInternalContext;
import com.obsatro.navui.speechkit.speechenginekit.SpeechEngineContext;
import com.obsatro.navui.speechkit.speechenginekit.SpeechEngineController;
import com.obsatro.navui.speechkit.speechengineport.nuance.NuanceEngineController;

/**
 * Speech Engine Kit implementation that relies on the Nuance Engine on Signature platform.
 */
public class SignatureSpeechEngineContext implements SpeechEngineContext {

    private final SpeechInternalContext speechContext;
    private final EngineContext engineContext;
    private final SpeechEngineController speechEngineController;

    public SignatureSpeechEngineContext(final EngineContext engineContext,
            final SpeechInternalContext speechContext) {
        super();
        this.engineContext = engineContext;
        this.speechContext = speechContext;
        // Any other controller type fails the cast and is turned into IllegalArgumentException, so
        // the context cannot be built for it.
        try {
            NuanceEngineController engineController =
                    (NuanceEngineController) this.engineContext.getEngineController();
            // One kit controller per context, created eagerly and shared by all callers.
            this.speechEngineController =
                    new SignatureSpeechEngineController(this.speechContext, engineController);

        } catch (ClassCastException cce) {
            throw new IllegalArgumentException("This kit can only work with NuanceEngineController",
                    cce);
        }
    }

    @Override
    public SpeechEngineController getEngineController() {
        return speechEngineController;
    }
}
