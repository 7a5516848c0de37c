package com.obsatro.navui.speechengineport.v2;

import com.obsatro.navui.appkit.AppContext;

/**
 * Interface definition for a speech engine context object.
 */
public interface EngineContext {

    /**
     * Initialize the SpeechEngineContext.
     *
     * @param pAppContext The application context to create this context from.
     */
    public void initialize(AppContext pAppContext);


    /**
     * Get the engine controller.
     *
     * @return The returned engine controller.
     */
    public EngineController getEngineController();

}
