package com.obsatro.navui.speechkit.speechplatformkit;

/**
 * Single access point to the platform services the speech app uses: recognition, prompts, GUI,
 * beeps, mic state, audio focus, extensions, grammars, screen events and event creation. Each
 * getter returns one service interface from this package, so the app depends only on these
 * interfaces.
 */
public interface SpeechPlatformContext {

    /**
     * Handles the triggering of speech recognitions and sending of the result.
     *
     * @return The recognition controller.
     */
    RecognitionController getRecognitionController();

    /**
     * Handles the playing of prompts.
     *
     * @return The prompt player.
     */
    PromptPlayer getPromptPlayer();

    /**
     * Provides means for controlling gui related elements like data display and gui container with the gui elements.
     *
     * @return The gui controller.
     */
    GuiController getGuiController();

    /**
     * Controller to play beeps.
     *
     * @return The beep player.
     */
    BeepPlayer getBeepPlayer();

    /**
     * Allows for removing and adding of objects which will be notified about change events of the mic state.
     *
     * @return MicStateController controller.
     */
    MicStateController getMicStateController();

    /**
     * Allows for taking and freeing the audio focus
     *
     * @return AudioFocusController controller.
     */
    AudioFocusController getAudioFocusController();

    /**
     * Provides controller for infrastructure-level extensions.
     *
     * @return ExtensionsController controller.
     */
    ExtensionsController getExtensionsController();

    /**
     * Provides the grammars for recognitions.
     *
     * @return GrammarsProvider provider.
     */
    GrammarsProvider getGrammarsProvider();

    /**
     * Listens to screen-related events like showing and closing of a screen.
     *
     * @return SpeechScreenListener listener implementing the listener interface.
     */
    SpeechScreenListener getSpeechScreenListener();

    /**
     * Creates {@link SpeechEvent}s.
     *
     * @return The factory for events.
     */
    SpeechEventFactory getSpeechEventsFactory();
}
