package com.obsatro.navui.promptkit;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.systemport.SystemContext;

import java.util.List;

/**
 * The PromptContext is the interface to initialise all the prompt functionality, and to exchange other prompt information with the system port.
 *
 */
public interface PromptContext {

    /**
     * Initialize the underlying components in case none had been initialized so far.
     *
     * @param appContext the app context
     * @return true if context was created correctly, false if this context could not be created.
    */
    public boolean initialize(AppContext appContext);

    /**
     * Shutdown all the underlying components.
     * The context is in unusable non-valid state when this call is finished.
     *
     * @param sync true if the shutdown should be done synchronously and thread must wait until finished. 
    */
    public void shutdown(boolean sync);
    
    /**
     * On pause method forwarded to the prompt components.
     */
    public void onPause();

    /**
     * On resume method forwarded to the prompt components.
     */
    public void onResume();

    /**
     * Tells if the PromptAPI context is in a usable state.
     *
     * @return true if the context is valid and ready to use. False otherwise.
    */
    public boolean isReady();
    
    /**
     * Method to add an observer to the PromptContext.
     * The observer will be notified when this prompt context moves to ready or lost state.
     * 
     * @param listener The PromptContextStateListener to be notified.
     */
    public void addPromptContextListener(PromptContext$PromptContextStateListener listener);

    /**
     * Method to remove an observer to the PromptContext.
     * The observer will no longer be notified when this prompt context moves to ready or lost state.
     * 
     * @param listener The PromptContextStateListener to be removed.
     */
    public void removePromptContextListener(PromptContext$PromptContextStateListener listener);

    /**
     * Getter to obtain an implementation for the provided prompt class.
     *
     * @param promptComponentClass the prompt component class.
     * @return The prompt component implementation matching the class given, or null if there is not an implementation for the class provided.
    */
    public <T extends AudiblePrompt> T getPromptImplementation(Class<T> promptComponentClass);

    /**
     * Getter to obtain a dedicated component for prompting tasks.
     * A dedicated component is one which is integrated on this prompt api and also in the SystemPort in order to 
     * set up a communication channel between app and platform layer.
     *
     * @param promptComponentClass the prompt component class.
     * @return The prompt component implementation matching the class given, or null if there is not an implementation for the class provided.
    */
    public <T extends AudiblePrompt> T getDedicatedPromptImplementation(Class<T> promptComponentClass);

    /**
     * Method to return the system port instance.
     * The System port is a communication channel between app and platform layer.
     *
     * @return The system port instance.
     */
    public SystemContext getSystemPort();

    /**
     * Tells the prompt context to play a speakable string that was passed.
     * Audio is requested with the audio source type passed in order to be prioritized as planned.
     * 
     * @param text The text to be played.
     * @param audioSourceType The audio source type that will handle requesting audio to play.
     *
     * @return The boolean value describes if the request to play has been processed successfully.
     * 
    */
    public boolean playPrompt(String text, AudioPolicy$AudioSourceTypes audioSourceType);

    /**
     * Plays an alert of a certain type.
     * 
     * @param alertType The type of the alert to be played.
     * @return The boolean value describes if the request to play has been processed successfully.
     * 
     */
    public boolean playAlert(AudioAlerts$AlertType alertType);

    /**
     * Getter for the List of the available voices in the system.
     *
     * @return The list of voice objects with information about each of the voices.
     */
    public List<Voice> getAvailableVoices();

    /**
     * Force a rescan of available voices.
     * 
     * @see #getAvailableVoices()
     */
    public void rescanAvailableVoices();

    /**
     * Release all voice resources currently in use.
     */
    public void releaseVoices();

    /**
     * Sorts the list of voices passed as argument using the prompt context's own preferences.
     *
     * @param unsortedVoiceList Not sorted list of voices to be prioritized.
     * @return An ordered list of voices based on the prompt context's own preferences.
     */
    public List<Voice> sortExternalVoices(List<Voice> unsortedVoiceList);

    /**
     * Returns a list of legacy voice resources paths.
     */
    public List<String> getLegacyVoicePaths();

    /**
     * Set a list of legacy voice resources paths.
     *  
     * @param paths absolute paths to legacy voice resource files.
     */
    public void setLegacyVoicePaths(List<String> paths);

}
