/*
 * Wraps a NuanceEngineController as the kit's speech engine controller. start starts the engine
 * and only then builds the grammars provider, phonetic transcription provider and grammars
 * compiler from the engine's parts. Their getters therefore return null until start has been
 * called, and each later start replaces them with new objects. The recognition controller is
 * created on first request independently of start, and state listeners and shutdown go straight to
 * the engine.
 */
package com.obsatro.navui.signaturespeechenginekit;

import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.speechengineport.v2.EngineRecognitionController;
import com.obsatro.navui.speechengineport.v2.EngineStateListener;
import com.obsatro.navui.speechengineport.v2.MicrophoneStateListener;
import com.obsatro.navui.speechkit.SpeechInternalContext;
import com.obsatro.navui.speechkit.speechenginekit.GrammarsCompiler;
import com.obsatro.navui.speechkit.speechenginekit.GrammarsProvider;
import com.obsatro.navui.speechkit.speechenginekit.PhoneticTranscriptionProvider;
import com.obsatro.navui.speechkit.speechenginekit.RecognitionController;
import com.obsatro.navui.speechkit.speechenginekit.SpeechEngineController;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.speechkit.speechengineport.nuance.NuanceEngineController;
import com.obsatro.navui.util.Parameters;

public class SignatureSpeechEngineController implements SpeechEngineController {

    private final SpeechInternalContext speechContext;
    private final NuanceEngineController nuanceController;

    private GrammarsProvider grammarsProvider;
    private PhoneticTranscriptionProvider phoneticTranscriptionProvider;
    private GrammarsCompiler grammarsCompiler;
    private RecognitionController recognitionController;

    private final GrammarsUtility grammarsUtility;

    public SignatureSpeechEngineController(SpeechInternalContext speechContext,
            final NuanceEngineController nuanceController) {
        super();
        this.speechContext = speechContext;
        this.nuanceController = nuanceController;
        // Built once per controller from the speech configuration and map extension, and shared by
        // every grammars provider a start creates.
        grammarsUtility = new GrammarsUtility(speechContext.getSpeechConfiguration(),
                speechContext.getSpeechMapExtension());
    }

    @Override
    public void start(Parameters parameters) {
        // The engine is started first; its context helper and components are fetched afterwards,
        // from the started engine.
        nuanceController.start(parameters);

        EngineContextHelper contextHelper = nuanceController.getEngineContextHelper();

        // Each start replaces the previous providers and compiler, so references held from before
        // a restart point to the old objects.
        grammarsProvider = new SignatureGrammarsProvider(contextHelper, grammarsUtility);
        phoneticTranscriptionProvider = new SigPhoneticTranscriptionProvider(
                nuanceController.getEnginePhoneticTranscriptionProvider(),
                nuanceController.getEngineFilesChecker(), speechContext);
        grammarsCompiler = new SigGrammarsCompiler(nuanceController.getEngineGrammarCompiler(),
                speechContext);
    }

    @Override
    public void shutdown() {
        // Shutdown only stops the engine; the providers and recognition controller are kept until
        // the next start replaces the providers.
        nuanceController.shutdown();
    }

    @Override
    public RecognitionController getRecognitionController() {
        // Created on the first call and cached, so it stays the same object across later start and
        // shutdown calls.
        if (null == recognitionController) {
            final EngineRecognitionController engineController = nuanceController
                    .getRecognitionController();
            recognitionController = new SignatureRecognitionController(engineController);
        }
        return recognitionController;
    }

    @Override
    public GrammarsProvider getGrammarsProvider() {
        // Null until start has run.
        return grammarsProvider;
    }

    @Override
    public GrammarsCompiler getGrammarsCompiler() {
        return grammarsCompiler;
    }

    @Override
    public PhoneticTranscriptionProvider getPhoneticTranscriptionProvider() {
        return phoneticTranscriptionProvider;
    }

    @Override
    public void addEngineStateListener(EngineStateListener listener) {
        nuanceController.addEngineStateListener(listener);
    }

    @Override
    public void removeEngineStateListener(EngineStateListener listener) {
        nuanceController.removeEngineStateListener(listener);
    }

    @Override
    public void addMicrophoneStateListener(MicrophoneStateListener listener) {
        nuanceController.addMicrophoneStateListener(listener);
    }

    @Override
    public void removeMicrophoneStateListener(MicrophoneStateListener listener) {
        nuanceController.removeMicrophoneStateListener(listener);
    }
}
