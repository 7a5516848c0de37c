package com.obsatro.navui.speechkit.speechenginekit;

/**
 * Speech engine kit: gives the speech framework access to the engine controller.
 */
public interface SpeechEngineContext {

    /**
     * @return the controller of the speech engine.
     */
    SpeechEngineController getEngineController();
}
