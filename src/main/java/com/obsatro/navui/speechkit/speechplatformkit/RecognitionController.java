package com.obsatro.navui.speechkit.speechplatformkit;

import com.obsatro.navui.speechengineport.v2.Grammar;
import com.obsatro.navui.util.Parameters;

import java.util.List;

/**
 * The controller that handles recognition-related activity such as triggering a speech recognition and providing the result.
 */
public interface RecognitionController {

    /**
     * Returns whether a recognition is currently ongoing.
     *
     * @return Whether a recognition is ongoing
     */
    boolean isRecognitionOngoing();

    /**
     * Notifies the platform of the occurrence of user interaction with the speech controller.
     *
     * @param screen The screen on which the user interacts
     */
    void onUserInteraction(Object screen);

    /**
     * Performs a recognition using the provided grammars and settings and returns its result.
     *
     * @param grammarKeys                    The list of grammars.
     * @param asrSettings                    The set of ASR-specific settings associated with the current screen.
     * @param platformRecognitionPhaseObserver The observer that is notified of recognition phase changes.
     * @return The recognition result that contains a result code and possibly contextual information.
     */
    RecognitionResult performRecognition(final List<Grammar> grammarKeys, final Parameters asrSettings, final PlatformRecognitionPhaseObserver platformRecognitionPhaseObserver);

    /**
     * Stops the recognition.
     */
    void stopRecognition();
}
