/*
 * Declares the contract for choosing between audio sources: a client registers an
 * AudioClientCallback under a SystemAudioSourceTypes value, asks for a source change, and later
 * gets a focus event with a granted or denied result. Release and onAudioSourceStopped end that
 * cycle.
 */
package com.obsatro.navui.promptport;

public interface SystemAudioPolicy {
    public enum SystemAudioSourceTypes {
        NULL,
        ALL_OFF,
        VOICE_SELECTION_AUDIO_FEEDBACK,
        ASR_ACTIVE,
        SPEED_CAMERA_WARNING_SPEEDING,
        ALTERNATIVE_ROUTE,
        VOICE_INSTRUCTIONS,
        VOICE_INSTRUCTION_CONFIRMATION,
        VOICE_INSTRUCTION_EARLY_WARNINGS,
        SAFETY_ALERT,
        SPEED_CAMERA_WARNING,
        VOLUME_CONTROL_FEEDBACK,
        EXTREME_WEATHER_WARNING,
        GENERAL_TRAFFIC_INFO,
        GENERAL_WEATHER_INFO,
        WUW_ACTIVE,
        EXTERNAL_APP
    }

    /**
     * Registration is keyed by source, so one listener can be registered under several sources,
     * and unregistering names the source again.
     */
    void registerAudioClientCallbackListener(SystemAudioSourceTypes source, AudioClientCallback listener);
    void unregisterAudioClientCallbackListener(SystemAudioSourceTypes source, AudioClientCallback listener);

    void requestChangeSource(SystemAudioSourceTypes source);
    void requestChangeSource(SystemAudioSourceTypes source, boolean forceChange);
    
    public interface AudioClientCallback {
        public enum Result {
            REQUEST_GRANTED,
            REQUEST_DENIED
        }

        public enum CallbackEvent {
            FOCUS_GAIN,
            FOCUS_LOSS,
            FOCUS_LOSS_TRANSIENT,
            FOCUS_LOSS_TRANSIENT_MAY_DUCK
        }

        /**
         * Each event carries the source it concerns, so one callback registered under several
         * sources can tell them apart.
         */
        void receiveEvent(SystemAudioSourceTypes source, CallbackEvent event, Result result);
    }

    
    void release();

    void onAudioSourceStopped(SystemAudioSourceTypes source);
}
