package com.obsatro.navui.sigspeechappkit;

/**
 * Represents single instance of speech interaction.
 */
public interface SpeechInteraction {
    /**
     * Starts the interaction.
     */
    void start();
    
    /**
     * Stops the interaction gracefully.
     */
    void stop();

    /**
     * Stops the interaction.
     * @param immediately true to stop now, false to force it to coming to a 'smooth' stop.
     */
    void stop(final boolean immediately);

    /** Setup the observer to receive event from the speech interaction.
     * @param observer The observer to listen for changes.
     */
    void setObserver(final SpeechInteraction$SpeechInteractionObserver observer);

    /**
     * Returns true if the speech-interaction was started succesfully, false otherwise.
     *
     * @return True if the interaction was started succesfully, false otherwise.
     */
    public boolean startSuccessfully();

}
