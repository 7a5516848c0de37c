package com.obsatro.navui.speechinputport;

/**
 * Interface definition for a speech input context object.
 * <p>
 * A SpeechInputContext serves as a factory for the various {@link SpeechInput} implementations
 * and notifies its {@link SpeechInputContextStateListener}s when it becomes ready or loses
 * its ready state.
 */
public interface SpeechInputContext {

    /**
     * Interface definition for a speech input context state listener object.
     *
     */
    public interface SpeechInputContextStateListener {

        /**
         * Called by a {@link SpeechInputContext} when the {@link SpeechInputContext} transits to a ready state.
         */
        public void onSpeechInputContextReady();
        /**
         * Called by a {@link SpeechInputContext} when the {@link SpeechInputContext} loses its ready state.
         */

        public void onSpeechInputContextLost();
    }

    /**
     * Initialize the speech input context.
     * @return True if SpeechInputContext created successfully; False otherwise.
     */
    public boolean initialize();

    /**
     * Fetch a new implementation of the requested type.
     *
     * @param inputImplementationClass The type of speech input that is asked for, no concrete object,
     * but class object.
     * @param <T> The required class object type.
     * @return The returned speech input implementation of the requested type. Null when the requested
     * implementation is not yet ready for usage or not available on the speech input context.
     */
    public <T extends SpeechInput> T getSpeechInputImplementation(final Class<T> inputImplementationClass);

    /**
     * Add a listener to the speech input context state.
     *
     * @param listener the listener to be added. A null value will not be added.
     */
    public void addSpeechInputContextStateListener(final SpeechInputContextStateListener listener);

    /**
     * Removes a listener from the speech input context state.
     *
     * @param listener the listener to be removed. A null value will not be removed.
     */
    public void removeSpeechInputContextStateListener(final SpeechInputContextStateListener listener);

    /**
     * Shut down the speechinput context, removing all resources and going into not ready state.
     * See {@link SpeechInputContext}
     */
    public void shutdown();
}
