package com.obsatro.navui.promptport;

import java.util.List;
import java.util.UUID;

/**
 * Each prompt is identified by the UUID passed to playPrompt. Listener notifications report that
 * same id, so callers can match them to the prompts they played.
 */
public interface SystemTextToSpeech extends AudioEngine {
    public interface SystemTextToSpeechListener {
    	 
        /** Notification that prompt is rejected.
         * @param promptId the id of the prompt
         */
        void notifyPromptRejected(UUID promptId);

        /** Notification that prompt with promptId was interrupted and was not completed.
         * @param promptId the id of the prompt
         */
        void notifyPromptInterrupted(UUID promptId);
        
        void notifyPromptCompleted(UUID promptId);

        void notifyPromptStartedPlayback(UUID promptId);
    }


    /**
     * Receives the outcome of init. That call returns nothing, so this listener is the only way to
     * learn whether initialization completed or failed.
     */
    public interface SystemTextToSpeechInitializationListener {
        void notifyInitializationCompleted();
        
        void notifyInitializationFailed();    
    	
    }

    /** Register (abstract) listener to the TTS engine */ 
    void registerListener(SystemTextToSpeechListener listener);

    /** Unregister (abstract) listener to the TTS engine */ 
    void unregisterListener(SystemTextToSpeechListener listener);
    
    /**
     * engine is a string naming the engine to use. The result is delivered to the given listener,
     * not returned.
     */
    void init(SystemTextToSpeechInitializationListener listener, String engine);
    
 	
 	/** Play a text.
     * @param text the text to play.
     * @param textId the id of the text.
     * @return boolean expression that shows false if the playback fails
     */
    boolean playPrompt(String text, UUID textId /* voice alert id*/);
    
    /** Play a text.
     * @param text the text to play.
     * @param voiceLocale the language or voice in which to play.
     * @param textId the id of the text.
     * @return boolean expression that shows false if the playback fails
     */
    boolean playPrompt(String text, String voiceLocale, UUID textId  /* voice alert id*/);

    /** Stop whatever is playing.
     * @return boolean expression that shows false if the playback couldn't be stopped
     */
    boolean stop();
    
    boolean isSpeaking();
    
    List<SystemVoice> getAvailableVoices();
    
    /**
     * Takes a voice by name, language and country strings, not as a SystemVoice object from
     * getAvailableVoices.
     */
    void selectVoice(String name, String lang, String country);
    
    void shutdown();
    
}
