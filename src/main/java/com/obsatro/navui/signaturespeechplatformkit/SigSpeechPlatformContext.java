/*
 * Builds and owns the platform-side speech components from a SpeechInternalContext and hands them
 * out through the SpeechPlatformContext getters. The prompt player, beep player and audio focus
 * controller draw on the app's prompt kit. The mic state controller, grammars provider and
 * recognition controller share one SpeechEngineController. release tears down the components that
 * have a shutdown or destroy step and leaves the extensions, GUI, grammars and recognition
 * controllers as they are.
 */
package com.obsatro.navui.signaturespeechplatformkit;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.signaturespeechplatformkit.events.SigSpeechEventFactory;
import com.obsatro.navui.signaturespeechplatformkit.ui.SigGuiController;
import com.obsatro.navui.speechkit.SpeechInternalContext;
import com.obsatro.navui.speechkit.speechenginekit.SpeechEngineController;
import com.obsatro.navui.speechkit.speechplatformkit.AudioFocusController;
import com.obsatro.navui.speechkit.speechplatformkit.BeepPlayer;
import com.obsatro.navui.speechkit.speechplatformkit.ExtensionsController;
import com.obsatro.navui.speechkit.speechplatformkit.GrammarsProvider;
import com.obsatro.navui.speechkit.speechplatformkit.GuiController;
import com.obsatro.navui.speechkit.speechplatformkit.MicStateController;
import com.obsatro.navui.speechkit.speechplatformkit.PromptPlayer;
import com.obsatro.navui.speechkit.speechplatformkit.RecognitionController;
import com.obsatro.navui.speechkit.speechplatformkit.SpeechEventFactory;
import com.obsatro.navui.speechkit.speechplatformkit.SpeechPlatformContext;
import com.obsatro.navui.speechkit.speechplatformkit.SpeechScreenListener;

/**
 * Signature implementation of SpeechPlatformContext.
 */
public class SigSpeechPlatformContext implements SpeechPlatformContext {
    private final AppContext appContext;
    private final SigBeepPlayer beepPlayer;
    private final SigAudioFocusController audioFocusController;
    private final SigExtensionsController extensionsController;
    private final SigGuiController guiController;
    private final SigRecognitionController recognitionController;
    private final SigGrammarsProvider grammarsProvider;
    private final SigSpeechEventFactory speechEventFactory;
    private final SigMicStateController micStateController;
    private final SigPromptPlayer promptPlayer;

    /**
     * Create a new instance of SigSpeechPlatformContext.
     *
     * @param context The speech internal context.
     */
    public SigSpeechPlatformContext(final SpeechInternalContext context) {
        appContext = context.getAppKit();

        // The prompt player hooks itself to text-to-speech at once or later, depending on whether
        // the prompt kit is already ready.
        promptPlayer = new SigPromptPlayer(appContext);
        beepPlayer = new SigBeepPlayer(appContext.getPromptKit());
        guiController = new SigGuiController(appContext, context.getResourcesProvider());

        // Fetched once so the mic state controller, grammars provider and recognition controller
        // all work against the same engine controller.
        final SpeechEngineController speechEngineController =
                context.getSpeechEngineKit().getEngineController();

        micStateController =
                new SigMicStateController(speechEngineController);
        audioFocusController = new SigAudioFocusController(appContext.getPromptKit(),
                context.getRunnableExecutor());
        grammarsProvider = new SigGrammarsProvider(speechEngineController);
        extensionsController = new SigExtensionsController();
        // Wraps the engine's own recognition controller, which then calls back into this platform
        // controller during each round.
        recognitionController =
                new SigRecognitionController(speechEngineController.getRecognitionController());
        // Created last and handed this context, so every component field is already assigned when
        // initialize runs.
        speechEventFactory = new SigSpeechEventFactory(this);
        speechEventFactory.initialize();
    }

    /**
     * Releases the resources held by this context.
     */
    public void release() {
        // The prompt player is shut down first, unregistering from and releasing text-to-speech;
        // the beep player, mic state controller, speech event factory and audio focus controller
        // follow in that order.
        if (promptPlayer != null) {
            promptPlayer.shutdown();
        }
        if (beepPlayer != null) {
            beepPlayer.destroy();
        }
        if (micStateController != null) {
            micStateController.shutdown();
        }
        if (speechEventFactory != null) {
            speechEventFactory.shutdown();
        }
        if (audioFocusController != null) {
            audioFocusController.destroy();
        }
    }

    @Override
    public MicStateController getMicStateController() {
        return micStateController;
    }

    @Override
    public AudioFocusController getAudioFocusController() {
        return audioFocusController;
    }

    @Override
    public ExtensionsController getExtensionsController() {
        return extensionsController;
    }

    @Override
    public GuiController getGuiController() {
        return guiController;
    }

    @Override
    public PromptPlayer getPromptPlayer() {
        return promptPlayer;
    }

    @Override
    public BeepPlayer getBeepPlayer() {
        return beepPlayer;
    }

    @Override
    public GrammarsProvider getGrammarsProvider() {
        return grammarsProvider;
    }

    @Override
    public RecognitionController getRecognitionController() {
        return recognitionController;
    }

    /**
     * The GUI controller doubles as the speech screen listener, so this getter and
     * getGuiController return the same object.
     */
    @Override
    public SpeechScreenListener getSpeechScreenListener() {
        return guiController;
    }

    @Override
    public SpeechEventFactory getSpeechEventsFactory() {
        return speechEventFactory;
    }
}
