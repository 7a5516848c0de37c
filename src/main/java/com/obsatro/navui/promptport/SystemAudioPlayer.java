package com.obsatro.navui.promptport;

import android.net.Uri;

import com.obsatro.navui.promptport.SystemAudioPolicy.SystemAudioSourceTypes;

import java.util.UUID;

/**
 * Every play overload returns a UUID that names that one playback. The same id comes back in
 * listener callbacks and is accepted by stop(UUID).
 */
public interface SystemAudioPlayer extends AudioEngine {

    /**
     * Each callback carries the UUID returned by the play call that started the playback, so a
     * listener can tell concurrent or successive requests apart. Errors also pass an engine
     * specific code.
     */
    public interface SystemAudioPlayerNotificationListener {
        /**
         * Notify playback completed.
         *
         * @param uuid the uuid of the playback
         */
        void audioPlaybackCompleted(UUID uuid);

        /**
         * Notify playback started.
         *
         * @param uuid the uuid of the playback
         */
        void audioPlaybackStarted(UUID uuid);

        /**
         * Just indicate an error has occured during playback
         *
         * @param engineSpecificErrorCode the error code of the engine
         * @param uuid The uuid of the playback that generated the error
         */
        void audioPlaybackError(int engineSpecificErrorCode, UUID uuid);

        /**
         * Notify playback aborted.
         *
         * @param uuid the uuid of the playback
         */
        void audioPlaybackAborted(UUID uuid);

        /**
         * Notify playback interrupted.
         *
         * @param uuid the uuid of the playback
         */
        void audioPlaybackInterrupted(UUID uuid);

    }

    /**
     * Starts playback of the TTS string.
     *
     * @param text prompt string which is clear readable text to be converted to audio
     */
    UUID play(String text);

    /**
     * Starts playback of the TTS string.
     *
     * @param text prompt string which is clear readable text to be converted to audio
     * @param source the audio source in which the prompt string should be played
     */
    UUID play(String text, SystemAudioSourceTypes source);

    /**
     * Starts playback of the TTS string.
     *
     * @param resId the string to be played.
     * @param source the audio source in which the prompt should be played
     */
    UUID play(String resId, int currentLanguage, int primaryLanguage, SystemAudioSourceTypes source);

    /**
     * Starts playback of the TTS string.
     *
     * @param resId the string to be played.
     */
    UUID play(String resId, int currentLanguage, int primaryLanguage);

    /**
     * Starts playback of an audio file.
     *
     * @param uri File name to be played.
     * @param source the audio source in which the file should be played
     */
    UUID play(Uri uri, SystemAudioSourceTypes source);

    /**
     * Starts playback of an audio file.
     *
     * @param uri File name to be played.
     */
    UUID play(Uri uri);

    /**
     * stop() takes no id. To end one playback only, use stop(UUID) with the id a play call
     * returned.
     */
    boolean stop();

    boolean stop(UUID uuid);

    boolean isPlaying();

    void registerAudioPlayerNotificationListener(SystemAudioPlayerNotificationListener listener);

    void unregisterAudioPlayerNotificationListener(SystemAudioPlayerNotificationListener listener);
    
    
    /**
     * Declared alongside release(), which is inherited from AudioEngine.
     */
    void shutdown();

    
}
