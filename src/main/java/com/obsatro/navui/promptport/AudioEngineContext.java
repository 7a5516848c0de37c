package com.obsatro.navui.promptport;

/**
 * Hands out engine implementations, keyed by their interface class. The boolean from initialize
 * only reports setup failure.
 */
public interface AudioEngineContext {
    
    /**
     * Readiness and loss of the context arrive here as separate events, apart from the result of
     * initialize.
     */
    public interface AudioEngineContextStateListener {
        /**
         * Called when the audio engine context is ready to be used.
         */
        void onAudioEngineContextReady();

        /**
         * Called when the audio engine context has been lost.
         */
        void onAudioEngineContextLost();
    }

    /**
     * Initializes the AudioEngineContext
     * @return false if the context cannot be initialized.
     */
    boolean initialize();

    /**
     * Returns the implementation of the requested audio engine.
     * @param engine The engine class to return.
     * @return An instance of the requested engine.
     */
    <T extends AudioEngine> T getEngineImplementation(Class<T> engine);

    /**
     * Shuts down the AudioEngineContext.
     */
    void shutdown();

    /**
     * Listeners added here receive both ready and lost events until they are removed again.
     */
    void addAudioEngineContextStateListener(AudioEngineContextStateListener listener);

    void removeAudioEngineContextStateListener(AudioEngineContextStateListener listener);
}
