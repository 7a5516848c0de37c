package com.obsatro.navui.signaturespeechplatformkit;

import com.obsatro.navui.speechengineport.v2.Grammar;
import com.obsatro.navui.speechkit.speechenginekit.SpeechEngineController;
import com.obsatro.navui.speechkit.speechplatformkit.GrammarsProvider;
import com.obsatro.navui.util.Parameters;

/**
 * {@link GrammarsProvider} for Signature Speech Recognition Engine.
 *
 */
public class SigGrammarsProvider implements GrammarsProvider {

    /** Speech Engine Controller. */
    private final SpeechEngineController engineController;

    /**
     * Constructs a new grammars provider.
     *
     * @param engineController {@link SpeechEngineController} that provides the grammars
     */
    public SigGrammarsProvider(SpeechEngineController engineController) {
        // Grammars are not cached here; each request goes to the controller.
        this.engineController = engineController;
    }

    @Override
    public Grammar createGrammar(String alias, Parameters parameters) {
        // The controller's grammars provider is looked up on every call, not once at construction.
        return engineController.getGrammarsProvider().provideGrammar(alias, parameters);
    }

}
